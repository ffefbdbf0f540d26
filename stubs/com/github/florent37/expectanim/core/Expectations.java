// Stand-in for ExpectAnim's core Expectations: makes the expectations a view can be given.
package com.github.florent37.expectanim.core;

public class Expectations {
    public static AnimExpectation alpha(float alpha) {
        return new AnimExpectation(alpha);
    }
}
