/*
 * Renders an HTML-like question string as a styled spannable. formatHtml removes every tag not
 * containing "img", turns </p> and <br> into newlines and records bold text ranges. buildSpannable
 * then lays image spans over the remaining img tags and bold spans over the recorded ranges. Image
 * sizes and, for tagged views, text size follow a font-size setting read once in init. setContent
 * sends the result to the parent's setData for three typeModel values, and otherwise sets it as
 * plain text.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.bean.answer.TitleEntity
import java.util.regex.Pattern

/**
 * html富文本展示容器，可展示文字、加粗、图
 */
class QbankRichTextView : QbankTianKongTextView {
    //字体大小
    // 1:缩小 2:默认 3:放大
    var size = 2
    /**
     * True from a bold opening tag until the tag that closes it.
     */
    private var inBoldSpan: Boolean = false
    /**
     * Counts <span and <b> tags opened inside the current bold region, so only the matching close
     * ends it.
     */
    private var spanDepth: Int = 0
    /**
     * Each entry is "start,end", in offsets of the stripped text. buildSpannable reads these after
     * formatHtml fills them.
     */
    private var boldRanges = ArrayList<String>()
    private var boldRange: String = ""
    var isbanClick = false
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr)  {
        init()
    }

    /**
     * The size setting is read on every construction. A view tagged "fontSizeVariable" also scales
     * its text size, e.g. 40px becomes 48px at size 3 or 32px at size 1.
     */
    private fun init() {
        size = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        if ("fontSizeVariable" == tag) {
            val textSize = textSize
            var rate = 1f
            when (size) {
                1 -> rate = 0.8f
                3 -> rate = 1.2f
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * rate)
        }
    }

    /**
     * Resets the bold state first, so each call records ranges only for its own input.
     */
    private fun formatHtml(des: String): String {
        boldRanges = ArrayList()
        boldRange = ""
        inBoldSpan = false
        spanDepth = 0
        var im = des
        // Rewrites <image and url= so the img/src pattern in buildSpannable matches them.
        if (im.contains("<image") || im.contains("url=")) {
            im = im.replace("<image", "<img").replace("url=", "src=")
        }
        im = im.replace("&nbsp;", " ").replace("&nbsp", " ")
        im = im.replace(Regex("(\\n)+"), "\n").trim()
        // The matcher walks the tags of the text as it was here. Each tag is then found with
        // indexOf in the shrinking current text, i.e. at its first occurrence.
        val matcher = Pattern.compile("<[^<]*?>").matcher(im)
        while (matcher.find()) {
            val str = matcher.group()
            if (str.contains("img")) {
                continue
            }
            // The start is the tag's offset in the text stripped so far. Since the tag itself is
            // removed, that is where the bold text begins.
            if ((str.contains("bold") || str.contains("<b>"))) {
                if (!inBoldSpan) {
                    boldRange = im.indexOf(str).toString()
                }
                inBoldSpan = true
            }
            if (inBoldSpan && (str.contains("<span") || str.contains("<b>"))) {
                spanDepth++
            }
            // Example: '<span style="font-weight:bold">Hi</span>' at offset 0 raises the depth to
            // 1 and starts at 0. The closing tag is then at 2, so the depth returns to 0 and "0,2"
            // is recorded.
            if (inBoldSpan && (str.contains("/span>") || str.contains("</b>"))) {
                spanDepth--
                if (spanDepth == 0) {
                    boldRange += "," + im.indexOf(str)
                    val arr = boldRange.split(",")
                    // Bold regions with no text between them are dropped.
                    if (arr[0] != arr[1]) {
                        boldRanges.add(boldRange)
                    }
                    boldRange = ""
                    inBoldSpan = false
                }
            }
            if (str.contains("</p>") || str.contains("<br>")) {
                im = im.replaceRange(im.indexOf(str), im.indexOf(str) + str.length, "\n")
            } else {
                im = im.replaceRange(im.indexOf(str), im.indexOf(str) + str.length, "")
            }
            // Runs after every tag removal, so newline runs left by neighbouring tags shrink to
            // one newline.
            val lineMatcher = Pattern.compile("(\\n){2,}").matcher(im)
            while (lineMatcher.find()) {
                val newlines = lineMatcher.group()
                im = im.replaceRange(im.indexOf(newlines), im.indexOf(newlines) + newlines.length, "\n")
            }
        }
        // Removes at most one trailing newline and one leading newline.
        if (im.contains("\n") && im.lastIndexOf("\n") == im.length - 1) {
            im = im.substring(0, im.length - 1)
        }
        if (im.contains("\n") && im.indexOf("\n") == 0) {
            im = im.substring(1, im.length)
        }
        return im
    }

    private fun buildSpannable(des: String): SpannableString {
        var gs: String
        val im = formatHtml(des)
        // The link movement method is what lets ClickableSpan receive taps. isbanClick only skips
        // installing it, while the spans are still added.
        highlightColor = Color.TRANSPARENT
        if (!isbanClick)
            movementMethod = LinkMovementMethod.getInstance()
        // The img tags remain in the string; the image spans below cover their characters.
        val spannable = SpannableString(im)
        val matcher = Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>").matcher(im)
        while (matcher.find()) {
            val str = matcher.group()
            var url: String
            var imgWidth = 0
            var imgHeight = 0
            try {
                // The URL is the first "http…" up to a quote, minus the quote. On failure, the
                // placeholder text goes to the loader as the URL.
                val match = RegexUtils.getMatches("http([\\s\\S]*?)\"", str)[0]
                //去除末尾的"字符
                url = match.substring(0, match.length - 1)
            } catch (e: Exception) {
                url = "地址获取失败"
            }
            try {
                // An alt of "gs" doubles the image size, makes a drawable tinted with the current
                // text colour, and adds no click span.
                gs = if (str.contains("alt")) RegexUtils.getMatches("(?<=alt=\")[\\s\\S]*?(?=\")", str)[0] else ""
            }catch (e:Exception){
                gs = ""
            }
            if (str.contains("width")) {
                try {
                    // Takes the first number within five non-digits after "width". Example:
                    // width="120" at size 3 gives 144, and 288 with alt "gs".
                    val imgWidthStr =
                        RegexUtils.getMatches("(?<=width\\D{0,5})\\d+?(?=\\D)", str)[0].toString()
                    imgWidth = imgWidthStr.toInt()
                    //根据字体大小切换，获取图片大小
                    when (size) {
                        1 -> imgWidth = (imgWidth*0.8f).toInt()
                        3 -> imgWidth = (imgWidth*1.2f).toInt()
                    }
                    //alt为gs时,宽度加倍
                    if ("gs" == gs) {
                        imgWidth *= 2
                    }
                } catch (e: Exception) {
                    // An unreadable width or height stays 0 and is passed to the loader as is.
                    imgWidth = 0
                }
            }
            if (str.contains("height")) {
                try {
                    val imgHeightStr =
                        RegexUtils.getMatches("(?<=height\\D{0,5})\\d+?(?=\\D)", str)[0].toString()
                    imgHeight = imgHeightStr.toInt()
                    //根据字体大小切换，获取图片大小
                    when (size) {
                        1 -> imgHeight = (imgHeight*0.8f).toInt()
                        3 -> imgHeight = (imgHeight*1.2f).toInt()
                    }
                    //alt为gs时,高度加倍
                    if ("gs" == gs) {
                        imgHeight *= 2
                    }
                } catch (e: Exception) {
                    imgHeight = 0
                }
            }
            //宽度超过限定值时,按比例缩小
            if (imgWidth > ScreenUtils.getAppScreenWidth() * 0.7) {
                val max = (ScreenUtils.getAppScreenWidth() * 0.7).toInt()
                imgHeight = (max / ((imgWidth.toFloat()) / (imgHeight.toFloat()))).toInt()
                imgWidth = max
            }
            val drawable: Drawable = if ("gs" == gs) {
                TextViewImageLoader(this,context,imgWidth, imgHeight).createDrawable(url, this.currentTextColor)
            } else {
                // Tapping the image opens MaxImageDialog for the same URL over the same tag range.
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        //点击后查看大图
                        val maxImageDialog = MaxImageDialog(this@QbankRichTextView.context, url)
                        maxImageDialog.show()
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                TextViewImageLoader(this,context,imgWidth, imgHeight).getDrawable(url)
            }
            val imageSpan = CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
            spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // end is clamped because the leading and trailing newline trims can leave the text shorter
        // than a recorded offset.
        for (i in boldRanges.indices) {
            val temp = boldRanges[i]
            val start = Integer.parseInt(temp.substring(0, temp.indexOf(",")))
            var end = Integer.parseInt(temp.substring(temp.indexOf(",") + 1, temp.length))
            if (end > spannable.length) {
                end = spannable.length
            }
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    /**
     * 禁止图片点击
     */
    fun disableClick() {
        // Takes effect on the next setContent call; it does not remove a movement method already
        // installed.
        isbanClick = true
    }

    /**
     * 设置内容
     *
     * @param des     原有输入内容
     * @param options 选项内容，无则为空
     * @param answers 正确答案，无则为空
     * @param userAnswers 个人选择答案，无则为空
     * @param typeModel 题类型
     * @param jieXi 是否是解析模式
     */
    fun setRichText(des: String?) = setContent(des ?: "")

    fun setContent(des: String, options: List<TitleEntity.OptionEntity>? = null, answers: List<String>? = null, userAnswers: List<String>? = null, typeModel: Int = 1, jieXi: Boolean = false) {
        val spannableString = buildSpannable(des)
        // Only these types pass options, answers, userAnswers and jieXi on to setData. Other types
        // ignore them.
        if (typeModel == 7 || typeModel == 8 || typeModel == -100) {
            setData(spannableString, options, answers, userAnswers, typeModel, jieXi)
        } else {
            text = spannableString
        }
    }


}
