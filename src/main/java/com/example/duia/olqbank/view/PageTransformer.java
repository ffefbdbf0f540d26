/*
 * Scales pages by their distance from the centre of the pager.
 */
package com.example.duia.olqbank.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Shrinks the cards beside the current one a little, so the current card stands out. */
public class PageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Position 0 keeps full size, position 0.5 gives 1 - 0.5*0.1 = 0.95, and 1 or farther
        // stays at 0.9.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
