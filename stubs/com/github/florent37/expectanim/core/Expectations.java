// Stand-in for ExpectAnim's core Expectations: makes the expectations a view can be given.
package com.github.florent37.expectanim.core;

import android.view.View;

public class Expectations {
    public static AnimExpectation alpha(float alpha) {
        return new AnimExpectation(AnimExpectation.Kind.ALPHA, null, alpha, 0);
    }

    /** In pixels. */
    public static AnimExpectation height(int height) {
        return new AnimExpectation(AnimExpectation.Kind.HEIGHT, null, height, 0);
    }

    public static AnimExpectation scale(float scaleX, float scaleY) {
        return new AnimExpectation(AnimExpectation.Kind.SCALE, null, scaleX, scaleY);
    }

    public static AnimExpectation alignTop(View other) {
        return new AnimExpectation(AnimExpectation.Kind.ALIGN_TOP, other, 0, 0);
    }

    public static AnimExpectation belowOf(View other) {
        return new AnimExpectation(AnimExpectation.Kind.BELOW_OF, other, 0, 0);
    }

    public static AnimExpectation toRightOf(View other) {
        return new AnimExpectation(AnimExpectation.Kind.TO_RIGHT_OF, other, 0, 0);
    }

    public static AnimExpectation leftOfParent() {
        return new AnimExpectation(AnimExpectation.Kind.LEFT_OF_PARENT, null, 0, 0);
    }
}
