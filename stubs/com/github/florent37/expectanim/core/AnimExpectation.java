// Stand-in for ExpectAnim's core AnimExpectation: one thing a view is expected to become (an alpha, a height, a scale, a
// place next to another view); a place may add a margin in dp.
package com.github.florent37.expectanim.core;

import android.view.View;

public class AnimExpectation {
    public enum Kind {
        ALPHA, HEIGHT, SCALE, ALIGN_TOP, BELOW_OF, TO_RIGHT_OF, LEFT_OF_PARENT
    }

    public final Kind kind;
    public final View other;
    public final float value1;
    public final float value2;
    private float marginDp;

    AnimExpectation(Kind kind, View other, float value1, float value2) {
        this.kind = kind;
        this.other = other;
        this.value1 = value1;
        this.value2 = value2;
    }

    public AnimExpectation withMarginDp(float marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    public float getMarginDp() {
        return marginDp;
    }
}
