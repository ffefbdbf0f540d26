/*
 * Turns an HTML-like description into text with inline images for an edit field inside a scrolling
 * parent. setEditDes runs the string through cleanDescription, which strips every tag except img
 * and turns paragraph ends and breaks into newlines. buildRichText then lays an image span over
 * each remaining img tag, with drawables from EditTextImageLoader. onTouch keeps the parent from
 * intercepting a gesture until the finger lifts.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.view.richtext.CenteredImageSpan
import com.evdanix.qbank.view.richtext.EditTextImageLoader
import java.util.regex.Pattern

class QbankRichEditTextForScrollView : AppCompatEditText, View.OnTouchListener {

    var isbanClick = false

    constructor(context: Context) : super(context){
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        setOnTouchListener(this)
    }

    /**
     * 将内容中的HTML标签进行处理
     */
    private fun cleanDescription(des: String): String {
        var description = des
        // Rewrites <image url=...> as <img src=...> so the image pattern in buildRichText matches
        // these tags too.
        if (description.contains("<image") || description.contains("url=")) {
            description = description.replace("<image", "<img").replace("url=", "src=")
        }
        val m = Pattern.compile("<[\\s\\S]*?>").matcher(description)
        while (m.find()) {
            val temp = m.group()
            if (!temp.contains("img")) {
                // Each matched tag is replaced at its first occurrence in the current string. For
                // example, "a</p><b>b</b>" becomes "a\nb".
                description = if (temp.contains("</p>") || temp.contains("<br>")) {
                    description.replaceRange(description.indexOf(temp), description.indexOf(temp) + temp.length, "\n")
                } else {
                    description.removeRange(description.indexOf(temp), description.indexOf(temp) + temp.length)
                }
            }
        }
        // &nbsp; becomes a space, and runs of newlines collapse to one before trimming.
        return description.replace("<p>", "")
                .replace("&nbsp;", " ")
                .replace("&nbsp", " ")
                .replace("(\\n)+".toRegex(), "\n")
                .trim().run {
                    var newDescription = this
                    if (newDescription.contains("\n") && newDescription.lastIndexOf("\n") == newDescription.length - 1) {
                        newDescription = newDescription.substring(0, newDescription.length - 1)
                    }
                    newDescription.trim()
                }
    }

    private fun buildRichText(des: String): SpannableString {
        val description = cleanDescription(des)
        setHighlightColor(Color.TRANSPARENT)
        if (!isbanClick){
            setMovementMethod(LinkMovementMethod.getInstance())
        }
        // The spans cover the img tag text itself, so those characters stay in the string but are
        // drawn as the image.
        val spannable = SpannableString(description)
        description.apply {
            val m = Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>").matcher(description)
            while (m.find()) {
                val temp = m.group()
                // src runs from "http" up to the next double quote, with the quote cut off. A tag
                // with no http text throws here because the match list is empty.
                val src = RegexUtils.getMatches("http([\\s\\S]*?)\"", temp)
                        .run { this[0].substring(0, this[0].length - 1) }
                // Takes the first number between "width" and "px", so "width:300px" gives 300. A
                // missing attribute or number falls back to half the screen width, and height does
                // the same.
                val width =  if (temp.contains("width")) RegexUtils.getMatches("width[\\s\\S]*?px", temp).firstOrNull()?.let { RegexUtils.getMatches("[0-9]+", it).firstOrNull()?.toInt() } ?: (ScreenUtils.getScreenWidth() * 0.5).toInt()
                else (ScreenUtils.getScreenWidth() * 0.5).toInt()
                val height = if (temp.contains("height")) RegexUtils.getMatches("height[\\s\\S]*?px", temp).firstOrNull()?.let { RegexUtils.getMatches("[0-9]+", it).firstOrNull()?.toInt() } ?: (ScreenUtils.getScreenWidth() * 0.5).toInt()
                else (ScreenUtils.getScreenWidth() * 0.5).toInt()
                var outWidth = width
                var outHeight = height
                // Images wider than 70% of the screen are scaled down, keeping the aspect ratio
                if (width > ScreenUtils.getScreenWidth() * 0.7) {
                    outWidth = (ScreenUtils.getScreenWidth() * 0.7).toInt()
                    // On a 1000px screen, an 800x400 image becomes 700 wide and 700/(800/400) =
                    // 350 high.
                    outHeight = (outWidth.toFloat() / (width.toFloat() / height)).toInt()
                }
                // alt="gs" selects createDrawable with the current text colour. Any other alt, or
                // none, loads the image through getDrawable.
                val using = if (temp.contains("alt")) RegexUtils.getMatches("(?<=\")[\\s\\S]*?(?=\")", RegexUtils.getMatches("alt=\"[\\s\\S]*?\"", temp)[0]).run { this[0] }
                else ""
                val drawable = if ("gs" == using){
                    val dLoader = EditTextImageLoader(this@QbankRichEditTextForScrollView, context, outWidth, outHeight)
                    dLoader.createDrawable(src, currentTextColor)
                } else {
                    val dLoader = EditTextImageLoader(this@QbankRichEditTextForScrollView, context, outWidth, outHeight)
                    dLoader.getDrawable(src)
                }
                val span = CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
                spannable.setSpan(span, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Each event stops the parent from intercepting, and only ACTION_UP releases it. Returning
        // false lets the EditText still handle the event.
        v.parent.requestDisallowInterceptTouchEvent(true)
        event.also{ mevent->
            when (mevent.action) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    fun setEditDes(des: String) {
        setText(buildRichText(des))
    }
}
