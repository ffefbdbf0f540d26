/*
 * Gives every activity subclass a log tag and requires it to supply its own logging methods.
 */
package com.evdanix.tool_core.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 带日志标签的Activity，标签为类名。
 */
public abstract class BaseLogActivity extends AppCompatActivity {

    /**
     * Evaluated per instance, so a subclass named LoginActivity gets the tag "LoginActivity".
     */
    protected String tag = getClass().getSimpleName();

    protected abstract void d(Object msg);

    protected abstract void e(Object msg);

    protected abstract void i(Object msg);

    protected abstract void v(Object msg);

    protected abstract void w(Object msg);
}
