// Stand-in for ExpectAnim's core Expectations: makes the expectations a view can be given.
package com.github.florent37.expectanim.core;

import android.view.View;

/**
 * Only these seven expectations exist in this stub, and they feed only its own setPercent; the
 * ExpectAnim library offers more kinds of expectation.
 */
public class Expectations {
    public static AnimExpectation alpha(float alpha) {
        return new AnimExpectation(AnimExpectation.ALPHA, alpha, 0, null, false);
    }

    public static AnimExpectation scale(float x, float y) {
        return new AnimExpectation(AnimExpectation.SCALE, x, y, null, false);
    }

    public static AnimExpectation height(int height) {
        return new AnimExpectation(AnimExpectation.HEIGHT, height, 0, null, false);
    }

    public static AnimExpectation alignTop(View view) {
        return new AnimExpectation(AnimExpectation.TOP, 0, 0, view, false);
    }

    public static AnimExpectation belowOf(View view) {
        return new AnimExpectation(AnimExpectation.TOP, 0, 0, view, true);
    }

    public static AnimExpectation leftOfParent() {
        return new AnimExpectation(AnimExpectation.LEFT, 0, 0, null, false);
    }

    public static AnimExpectation toRightOf(View view) {
        return new AnimExpectation(AnimExpectation.LEFT, 0, 0, view, true);
    }
}
