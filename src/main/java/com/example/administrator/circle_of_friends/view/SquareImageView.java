/*
 * ImageView whose height is measured with the width's spec.
 */
package com.example.administrator.circle_of_friends.view;

import android.content.Context;
import android.widget.ImageView;

/** A picture as tall as it is wide. */
public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for height too, so both get the same constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
