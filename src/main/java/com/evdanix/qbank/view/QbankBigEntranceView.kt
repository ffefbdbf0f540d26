/*
 * Home-screen entrance card whose look comes from two inputs. The XML entrance_type attribute is
 * read once at construction and fixes the colours and progress drawable. setModule is called later
 * and picks full-row or half-row margins, background, description size and VIP badge. init parses
 * attributes before inflating, so the icon is known when initViews attaches it to the title.
 * setDescribe relies on fullStyle set by setModule, and setChapterProgress picks chapter or
 * question counts by entranceType.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.ChapterProgressEntity
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/**
 * description ：首页章节练习或者快速刷题
 */
class QbankBigEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 整体背景
     */
    lateinit var qbank_container: ConstraintLayout

    /**
     * vip图标
     */
    lateinit var qbank_iv_vip_icon: ImageView

    /**
     * 模块标题
     */
    lateinit var qbank_tv_title: TextView

    /**
     * 描述文案
     */
    lateinit var qbank_tv_des: TextView

    /**
     * 刷题进度条
     */
    lateinit var qbank_progress: ProgressBar

    /**
     * 进度文案
     */
    lateinit var nqbank_tv_progress_title: TextView

    /**
     * 是否为整行大小的布局
     */
    private var fullStyle = false

    /**
     * 模块类型：0：章节练习 1：快速刷题
     */
    private var entranceType: Int = 0

    /**
     * 模块icon
     */
    private var entranceIcon: Drawable? = null

    /**
     * Attributes are read before initViews runs because initViews applies entranceType and
     * entranceIcon.
     */
    init {
        //解析布局属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QbankBigEntranceView, defStyleAttr, 0)
        // indexCount counts only attributes actually set in the XML, so the loop below visits just
        // those.
        val indexCount = typedArray.indexCount
        // Read directly rather than inside the loop; when the attribute is absent the value is 0,
        // the chapter-practice scheme.
        entranceType = typedArray.getInteger(R.styleable.QbankBigEntranceView_entrance_type, 0)
        (0 until indexCount).forEach {
            // getIndex maps the loop position to the styleable index of an attribute that is set.
            when (val attr = typedArray.getIndex(it)) {
                R.styleable.QbankBigEntranceView_entrance_icon -> {
                    entranceIcon = typedArray.getDrawable(attr)
                    // setCompoundDrawables draws a drawable at its existing bounds, so bounds are
                    // given here from its intrinsic minimum size; without them the icon would have
                    // zero size.
                    entranceIcon?.let { drawable ->
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    }
                }
            }
        }
        //释放
        typedArray.recycle()
        //初始化views
        initViews(context)
    }

    /**
     * 初始化布局
     * @param context Context
     */
    private fun initViews(context: Context) {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.nqbank_layout_home_big_entrance, this, true)
        qbank_container = findViewById(R.id.qbank_container)
        qbank_iv_vip_icon = findViewById(R.id.qbank_iv_vip_icon)
        qbank_tv_title = findViewById(R.id.qbank_tv_title)
        qbank_tv_des = findViewById(R.id.qbank_tv_des)
        qbank_progress = findViewById(R.id.qbank_progress)
        nqbank_tv_progress_title = findViewById(R.id.nqbank_tv_progress_title)
        // The icon goes at the end of the title; it stays null when the attribute was not set.
        qbank_tv_title.setCompoundDrawables(null, null, entranceIcon, null)
        qbank_tv_title.compoundDrawablePadding = SizeUtils.dp2px(5f)
        // Type 0 gets one palette and the chapter-practice progress drawable; every other value
        // falls to the else branch.
        if (entranceType == 0) {
            qbank_tv_title.setTextColor(Color.parseColor("#0D366E"))
            qbank_tv_des.setTextColor(Color.parseColor("#3366AB"))
            nqbank_tv_progress_title.setTextColor(Color.parseColor("#6192CA"))
            qbank_progress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.nqbank_home_zjlx_progress)
        } else {
            qbank_tv_title.setTextColor(Color.parseColor("#85360D"))
            qbank_tv_des.setTextColor(Color.parseColor("#D47D4B"))
            nqbank_tv_progress_title.setTextColor(Color.parseColor("#E8AF8D"))
            qbank_progress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.nqbank_home_kdst_progress)
        }
    }

    /**
     * 设置描述文案
     * @param mHomeDescribe HomeDescribeEntity?
     */
    fun setDescribe(mHomeDescribe: HomeDescribeEntity?) {
        // Returns without touching the text when there is nothing to show, so any earlier
        // description stays.
        if (mHomeDescribe == null || mHomeDescribe.describe.isNullOrEmpty()) return
        // fullStyle is set only by setModule, so setModule must come first; in full-row style
        // "<br/>" tags are stripped, e.g. "a<br/>b" becomes "ab".
        val desc = if (fullStyle) mHomeDescribe.describe.replace("<br/>", "") else mHomeDescribe.describe
        // Parsed as HTML so the remaining tags style the text.
        qbank_tv_des.text = HtmlCompat.fromHtml(desc, 0)
    }

    /**
     * 章节进度
     * @param mChapterProgress ChapterProgressEntity
     */
    fun setChapterProgress(mChapterProgress: ChapterProgressEntity) {
        // Type 0 shows chapters done out of chapterCount, others show questions done out of
        // titleCount; e.g. doChapterCount 3 and chapterCount 10 give a bar at 3 of 10 and the
        // label "章节进度 : 3/10".
        if (entranceType == 0) {
            // max is set before progress so the new progress is clamped against the new max, not
            // the old one.
            qbank_progress.max = mChapterProgress.chapterCount
            qbank_progress.progress = mChapterProgress.doChapterCount
            nqbank_tv_progress_title.text = StringBuilder().append("章节进度 : ").append(mChapterProgress.doChapterCount).append("/")
                .append(mChapterProgress.chapterCount).toString()
        } else {
            qbank_progress.max = mChapterProgress.titleCount
            qbank_progress.progress = mChapterProgress.doTitleCount
            nqbank_tv_progress_title.text = StringBuilder().append("做题进度 : ").append(mChapterProgress.doTitleCount).append("/")
                .append(mChapterProgress.titleCount).toString()
        }
    }

    /**
     * 模块
     * @param fullWidth Boolean
     * @param vipType Int
     * @param moduleName String
     */
    fun setModule(fullWidth: Boolean, vipType: Int, moduleName: String) {
        // Kept for later setDescribe calls.
        fullStyle = fullWidth
        qbank_tv_title.text = moduleName

        (qbank_progress.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The end margin is 85dp in full-row style and 68.5dp otherwise, converted to pixels.
            marginEnd = SizeUtils.dp2px((if (fullStyle) 85F else 68.5F))
        }.also {
            qbank_progress.layoutParams = it
        }
        (qbank_tv_title.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The title sits 22dp from the top in full-row style and 10dp otherwise.
            topMargin = SizeUtils.dp2px((if (fullStyle) 22F else 10F))
        }.also {
            qbank_tv_title.layoutParams = it
        }

        val set = ConstraintSet()
        set.clone(qbank_container)
        val backgroundRes: Int
        val descFontSize: Float
        // The background is chosen by width first and then by type, giving four drawables. The
        // description size is 13 in full-row style and 11 otherwise, in the sp units that
        // setTextSize uses by default.
        if (fullWidth) {
            backgroundRes = if (entranceType == 0) R.drawable.nqbank_home_zjlx_full_bg
            else R.drawable.nqbank_home_kdst_full_bg
            descFontSize = 13f
        } else {
            backgroundRes = if (entranceType == 0) R.drawable.nqbank_home_zjlx_bg
            else R.drawable.nqbank_home_kdst_bg
            descFontSize = 11f
        }
        set.applyTo(qbank_container)
        qbank_container.setBackgroundResource(backgroundRes)
        qbank_tv_des.setTextSize(descFontSize)
        // The VIP badge shows only when vipType is 2; any other value hides it with GONE, which
        // also frees its space.
        qbank_iv_vip_icon.visibility = if (vipType == 2) View.VISIBLE else View.GONE
    }
}
