/*
 * A FrameLayout that inflates item_img_text into itself and shows an image and a title over a
 * rounded background that changes colour when pressed. The three-argument constructor delegates to
 * the two-argument one and then calls bindUniversity. bindUniversity fills in the content, hides
 * the root view and prepares the slide-in animator. It also builds the two-state background from
 * colours read through ParamColorReader. The root becomes visible again only when the animator
 * starts.
 */
package com.evdanix.guide.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.guide.R
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.properties.Delegates
import com.evdanix.tool_core.helper.AppContextHelper
import util.ParamColorReader

class ImgAndTextGroupView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Inflated and attached to this view on first access, which happens in bindUniversity.
     */
    val rootview by lazy { LayoutInflater.from(context).inflate(R.layout.item_img_text, this, true) }
    /**
     * Reading this before animateIn has run throws IllegalStateException.
     */
    var objectAnimator: ObjectAnimator by Delegates.notNull()

    fun animateIn() {
        // Slides up from SizeUtils.dp2px(200f) below its place to 0 over 300 ms. The animator is only built
        // here; nothing in this class starts it, so the view becomes visible only when a caller
        // runs it.
        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", SizeUtils.dp2px(200f).toFloat(), 0f)
        objectAnimator.duration = 300
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                rootview.visibility = View.VISIBLE
            }
        })
    }

    constructor(context: Context, img: String, title: String) : this(context, null) {
        bindUniversity(img, title)
    }

    fun bindUniversity(url: String, title: String) {
        rootview.findViewById<TextView>(R.id.text_university)!!.text = title
        rootview.findViewById<SimpleDraweeView>(R.id.image_university)!!.setImageURI(url)
        // INVISIBLE keeps the layout space, so the view holds its size in the parent while it
        // waits for the animation.
        rootview.visibility = View.INVISIBLE
        // Each call builds a new animator and replaces the previous reference.
        animateIn()
        val drawable = StateListDrawable()
        val normalDrawable = GradientDrawable()
        val pressDrawable = GradientDrawable()

        try {
            // An unparseable colour value falls back to black, as the pressed colour below also
            // does.
            normalDrawable.setColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorButton", "#000000")))
        } catch (e: Exception) {
            normalDrawable.setColor(Color.parseColor("#000000"))
        }
        normalDrawable.cornerRadius = SizeUtils.dp2px(5f).toFloat()
        try {
            pressDrawable.setColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorButtonClick", "#000000")))
        } catch (e: Exception) {
            pressDrawable.setColor(Color.parseColor("#000000"))
        }
        pressDrawable.cornerRadius = SizeUtils.dp2px(5f).toFloat()

        // StateListDrawable uses the first entry that matches. The negated state_pressed matches
        // when the view is not pressed, so the order of these two entries does not change the
        // result.
        drawable.addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
        rootview.findViewById<RelativeLayout>(R.id.image_university_layout)!!.background = drawable
    }
}
