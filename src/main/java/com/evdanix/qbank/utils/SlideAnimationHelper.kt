/*
 * Slides a view along translationX over 500 ms, one run at a time. A call that arrives while a run
 * is in progress only overwrites the stored mark and endpoints, and the end listener replays the
 * latest request if its mark differs from the one that ran.
 */
package com.evdanix.qbank.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object SlideAnimationHelper {
    fun animateTranslation(view: View, start: Float, end: Float, mark: Int) {
        // These values are stored before the idle check, so a call made while busy still sets what
        // the replay will use, and only the last such call counts.
        requestedMark = mark
        startX = start
        endX = end
        if (!idle) {
            //如果当前状态非空闲，则仅改变请求标记，待当前动画结束后检测
        } else {
            idle = false
            currentMark = mark
            val anim1 = ObjectAnimator.ofFloat(view, "translationX", start, end)
            val animatorSet = AnimatorSet()
            animatorSet.play(anim1)
            animatorSet.duration = 500
            animatorSet.start()
            animatorSet.addListener(SlideEndListener(view))
        }//如果当前状态为空闲，则直接执行操作
    }

    class SlideEndListener (private val view: View) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            idle = true
            //一个滑动动画执行结束，判断请求标记是否有变化，如果有的话，根据最初请求参数及新的标记再执行动画
            if (requestedMark != currentMark) {
                animateTranslation(view, startX, endX, requestedMark)
            }
        }
    }


    var idle: Boolean = true
    var requestedMark = 2
    var currentMark = 2
    var startX = 0f
    var endX = 0f
}
