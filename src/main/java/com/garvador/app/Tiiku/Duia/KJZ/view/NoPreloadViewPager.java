/*
 * ViewPager subclass that adds a nested OnPageChangeListener type but changes no paging behaviour
 * of its own.
 */
package com.garvador.app.Tiiku.Duia.KJZ.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页用的分页控件（各页按选中的科目显示）；翻页回调用它自己的 OnPageChangeListener。
 */
public class NoPreloadViewPager extends ViewPager {

    /**
     * Declares nothing beyond ViewPager.OnPageChangeListener, so any such listener works the same.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * Only the XML constructor is provided.
     */
    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
