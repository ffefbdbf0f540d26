// Stand-in for ExpectAnim's core AnimExpectation: one thing a view is expected to become (an alpha, a scale, a height,
// or a place against another view or the parent, with a margin).
package com.github.florent37.expectanim.core;

import android.content.res.Resources;
import android.view.View;

public class AnimExpectation {
    public static final int ALPHA = 0, SCALE = 1, HEIGHT = 2, TOP = 3, LEFT = 4;

    public final int kind;
    /** The alpha, the x scale or the height (px). */
    public final float x;
    /** The y scale. */
    public final float y;
    /** TOP/LEFT: the view it is placed against; null is the parent. */
    public final View anchor;
    /** TOP: below the anchor (else at its top); LEFT: right of the anchor (else at its left). */
    public final boolean after;
    public float margin;

    AnimExpectation(int kind, float x, float y, View anchor, boolean after) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.anchor = anchor;
        this.after = after;
    }

    public AnimExpectation withMarginDp(float dp) {
        margin = dp * Resources.getSystem().getDisplayMetrics().density;
        return this;
    }
}
