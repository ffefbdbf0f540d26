/*
 * Frame layout that holds a hidden menu container underneath the Activity's moved content.
 * attachToActivity reparents the content into this view; showMenu makes the menu visible and
 * shifts the content right by behindWidth, and showContent undoes both. Call setBehindOffsetRes or
 * setBehindWidth before opening the menu, or the content shifts by 0.
 */
package com.garvador.app.Tiiku.Duia.KJZ.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：把页面内容放在菜单之上，打开时内容右移 behindWidth，露出左边的菜单。
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    /**
     * LEFT, TOUCHMODE_MARGIN and this constant are all 0. attachToActivity treats every value
     * except 0 as content-only.
     */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /**
     * Added first, so FrameLayout draws it beneath the content added later in attachToActivity.
     */
    private final FrameLayout behind;
    private View above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    /**
     * The horizontal shift, in pixels, applied to the content when the menu opens.
     */
    private int behindWidth;
    private int behindOffset;
    private int shadowWidth;
    private int shadowDrawable;
    private float fadeDegree;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    /** 菜单打开时内容还露出的宽度；没设菜单宽度时，菜单宽为屏宽减去它 */
    public void setBehindOffsetRes(int resId) {
        // For a 1080-pixel-wide screen and an offset of 200, the menu becomes 880 wide. This
        // happens only while behindWidth is still 0, so an earlier setBehindWidth call takes
        // priority.
        behindOffset = getResources().getDimensionPixelSize(resId);
        if (behindWidth == 0) {
            setBehindWidth(getResources().getDisplayMetrics().widthPixels - behindOffset);
        }
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        // Replaces the container's layout params so the menu is exactly this wide and fills the
        // height.
        behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /** 把页面的内容（SLIDING_WINDOW 时整个窗口，含标题栏）移进来，自己放到它原来的地方 */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The decor view includes the title bar, while android.R.id.content holds only the layout
        // set by the Activity.
        ViewGroup content = (ViewGroup) (slideStyle == SLIDING_WINDOW ? activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content));
        // Only the first child is moved. If the parent is empty, above stays null and opening the
        // menu shifts nothing.
        if (content.getChildCount() > 0) {
            above = content.getChildAt(0);
            content.removeView(above);
            // Added after behind, so the content draws on top of the menu until it is translated.
            addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // This view takes the content's old place, filling the parent.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        // Any previous menu view is dropped, so only one menu is ever held.
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        if (above != null) {
            // A translation moves the content without changing its layout; with behindWidth 880
            // the content starts at x = 880 and the menu shows to its left.
            above.setTranslationX(behindWidth);
        }
    }

    public void showContent() {
        menuShowing = false;
        behind.setVisibility(View.GONE);
        if (above != null) {
            // Resetting the translation puts the content back over the hidden menu.
            above.setTranslationX(0);
        }
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }
}
