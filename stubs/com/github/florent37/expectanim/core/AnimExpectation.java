// Stand-in for ExpectAnim's core AnimExpectation: one thing a view is expected to become (an alpha).
package com.github.florent37.expectanim.core;

public class AnimExpectation {
    public final float alpha;

    AnimExpectation(float alpha) {
        this.alpha = alpha;
    }
}
