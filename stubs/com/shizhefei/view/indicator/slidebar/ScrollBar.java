// Stand-in for shizhefei ViewPagerIndicator's com.shizhefei.view.indicator.slidebar.ScrollBar: the bar drawn under (or
// behind) the selected tab, its size for a tab's size, and where it sits.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
