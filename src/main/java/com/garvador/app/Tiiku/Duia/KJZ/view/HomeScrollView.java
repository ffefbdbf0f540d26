/*
 * Plain ScrollView subclass used as a named layout container.
 */
package com.garvador.app.Tiiku.Duia.KJZ.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * "我的"页整页滚动的容器
 */
public class HomeScrollView extends ScrollView {

    /**
     * Supports XML inflation only.
     */
    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
