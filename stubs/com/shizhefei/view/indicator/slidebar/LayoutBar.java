// Stand-in for shizhefei ViewPagerIndicator's com.shizhefei.view.indicator.slidebar.LayoutBar: a slide bar made from a
// layout; a size the layout fixes is kept, else the tab's size is taken.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {
    private final View slideView;
    private final Gravity gravity;
    private final int fixedWidth;
    private final int fixedHeight;

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        slideView = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        fixedWidth = params == null ? 0 : params.width;
        fixedHeight = params == null ? 0 : params.height;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        return fixedHeight > 0 ? fixedHeight : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return fixedWidth > 0 ? fixedWidth : tabWidth;
    }

    @Override
    public View getSlideView() {
        return slideView;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
