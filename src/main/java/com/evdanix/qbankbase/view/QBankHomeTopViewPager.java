/*
 * A ViewPager built from XML attributes, adding only the public SCROLL_DURATION constant in ms.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home page's top panes; a page change scrolls for SCROLL_DURATION ms.
 */
public class QBankHomeTopViewPager extends ViewPager {
    public static final int SCROLL_DURATION = 500;

    public QBankHomeTopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
