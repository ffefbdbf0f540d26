/*
 * Keeps the send screen's faceRadioGroup in step with the face pager through the faceRadioIds
 * array.
 */
package com.example.administrator.circle_of_friends.ui;

import androidx.viewpager.widget.ViewPager;

/** The face pager's page marks its dot; the last page shares the last dot. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final OlqbankCircleSendActivity activity;

    PageChangeListener(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The index is clamped to the array. For example, with four ids, page 5 gives min(5, 3) =
        // 3, the last dot.
        activity.faceRadioGroup.check(activity.faceRadioIds[Math.min(position, activity.faceRadioIds.length - 1)]);
    }
}
