/*
 * Builds a new 300 ms TranslateAnimation on each call. It moves a view vertically by fractions of
 * its own height, where 1 is one full height below its place and 0 is its place.
 */
package com.evdanix.qbank.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/** The slides of a bar at the bottom of a page: in from below, out downwards. */
object AnimationHelper {

    fun translateIn(): Animation = slide(1f, 0f)

    fun translateOut(): Animation = slide(0f, 1f)

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY).apply { duration = 300 }
}
