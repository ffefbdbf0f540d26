package com.example.duia.olqbank.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the window's content on the left: attachToActivity puts the window's
 * content above it, toggle slides the content aside by the menu's width (the behind width, else
 * the screen less the behind offset) or back.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 0;
    public static final int SLIDING_WINDOW = 0;

    private View menu;
    private View content;
    private int behindWidth = -1;
    private int behindOffset;
    private boolean showing;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        menu.setVisibility(showing ? VISIBLE : GONE);
        addView(menu, 0, new LayoutParams(menuWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Moves the window's content into this view, above the menu, and this view into the window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void toggle() {
        showing = !showing;
        if (menu != null) {
            menu.getLayoutParams().width = menuWidth();
            menu.setVisibility(showing ? VISIBLE : GONE);
            menu.requestLayout();
        }
        if (content != null) {
            content.setTranslationX(showing ? menuWidth() : 0);
        }
    }

    private int menuWidth() {
        return behindWidth > 0 ? behindWidth : getResources().getDisplayMetrics().widthPixels - behindOffset;
    }
}
