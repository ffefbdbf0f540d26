/*
 * Wires views to callbacks in two ways: clicks go to ViewClickHelper.setOnClick, and text input
 * gets a TextWatcher that passes each finished change to a TextChangeListener. Every other method
 * is an alias of one of the two setClickListener overloads, and the type of the second argument,
 * ClickCallback or TextChangeListener, decides which one.
 */
package duia.duiaapp.login.core.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.helper.ViewClickHelper;

import duia.duiaapp.login.core.base.BaseCallbacks;

/**
 * 登录页面的点击与输入监听：点击经ViewClickHelper防抖后交给页面，输入框的每次变化交给TextChangeListener。
 * 各页面用的方法名不同（setClickListener、setClick、setOnClick、bindClick、bind ...），做的是同一件事。
 */
public class ClickHelper {

    public static void setClickListener(View view, ClickCallback callback) {
        ViewClickHelper.setOnClick(view, callback);
    }

    /**
     * Each call adds another watcher, so calling twice on one view reports every change twice.
     * Changes made in code through setText are reported too.
     */
    public static void setClickListener(TextView view, final BaseCallbacks.TextChangeListener listener) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged forwards, and it passes the live Editable. A listener that
                // keeps the text should copy it with toString(), because the same object changes
                // on later edits.
                listener.onTextChanged(s);
            }
        });
    }

    /**
     * Overloads resolve on the listener type, so a TextView passed with a ClickCallback still
     * takes the click path.
     */
    public static void setClick(View view, ClickCallback callback) {
        setClickListener(view, callback);
    }

    public static void setClick(TextView view, BaseCallbacks.TextChangeListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnClick(View view, ClickCallback callback) {
        setClickListener(view, callback);
    }

    public static void bindClick(View view, ClickCallback callback) {
        setClickListener(view, callback);
    }

    public static void bind(View view, ClickCallback callback) {
        setClickListener(view, callback);
    }

    public static void setOnClick(TextView view, BaseCallbacks.TextChangeListener listener) {
        setClickListener(view, listener);
    }

    public static void bindClick(TextView view, BaseCallbacks.TextChangeListener listener) {
        setClickListener(view, listener);
    }

    public static void bind(TextView view, BaseCallbacks.TextChangeListener listener) {
        setClickListener(view, listener);
    }

    public static void setTextChangeListener(TextView view, BaseCallbacks.TextChangeListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnTextChanged(TextView view, BaseCallbacks.TextChangeListener listener) {
        setClickListener(view, listener);
    }

    public static void bindTextChange(TextView view, BaseCallbacks.TextChangeListener listener) {
        setClickListener(view, listener);
    }
}
