/*
 * Shows guide images placed against another view's vertical screen position. Every constructor
 * inflates the layout once and caches its four ImageViews. setGuidImageResource picks one image by
 * type code and sets its drawable. showGuid makes that image visible and pins it with
 * ConstraintLayout params whose top margin comes from the target view's screen y. Both methods use
 * the same codes, 0 to 3, which the companion exposes as functions and properties, so a caller
 * passes the same type to each.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

class QbankReportGuidView : FrameLayout{
    lateinit var mContext: Context
    lateinit var view: View
    lateinit var rateRightImg: ImageView
    lateinit var rateCenterImg: ImageView
    lateinit var rightImg: ImageView
    lateinit var centerImg: ImageView

    companion object {
        /**
         * These values are matched by the when blocks below, and both methods ignore any other
         * int.
         */
        private val TYPE_RATE_RIGHT = 0
        private val TYPE_RATE_CENTER = 1
        private val TYPE_RIGHT = 2
        private val TYPE_CENTER = 3

        fun getTypeRateRight() : Int  = TYPE_RATE_RIGHT
        fun getTypeRateCenter() : Int = TYPE_RATE_CENTER
        fun getTypeRight() : Int = TYPE_RIGHT
        fun getTypeCenter() : Int = TYPE_CENTER

        // The report pages read the two rate types as properties.
        val typeRateRight: Int @JvmName("typeRateRightValue") get() = TYPE_RATE_RIGHT
        val typeRateCenter: Int @JvmName("typeRateCenterValue") get() = TYPE_RATE_CENTER
    }

    constructor(context: Context) : super(context) {
        this.mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.mContext = context
        initView()
    }


    fun initView() {
        // The layout is inflated with a null parent, so the root's XML layout_ attributes are
        // dropped and addView gives it FrameLayout's default params. The !! lookups throw if the
        // layout lacks any of the four ids.
        view = LayoutInflater.from(mContext).inflate(R.layout.nqbank_view_reportguid,null)
        rateRightImg = view.findViewById(R.id.qbank_report_guid_rate_right)!!
        rateCenterImg = view.findViewById(R.id.qbank_report_guid_rate_center)!!
        rightImg = view.findViewById(R.id.qbank_report_guid_right)!!
        centerImg = view.findViewById(R.id.qbank_report_guid_center)!!
        addView(view)
    }

    /**
     * mType  TYPE_RATE_RIGHT = 0
     *  TYPE_RATE_CENTER = 1
     *  TYPE_RIGHT = 2
     *  TYPE_CENTER = 3
     */
    fun setGuidImageResource(mType: Int, @DrawableRes image: Int)
    {
        when(mType)
        {
            TYPE_RATE_RIGHT ->
                rateRightImg.setImageResource(image)
            TYPE_RATE_CENTER ->
                rateCenterImg.setImageResource(image)
            TYPE_RIGHT ->
                rightImg.setImageResource(image)
            TYPE_CENTER ->
                centerImg.setImageResource(image)
        }
    }

    /**
     * Only the target's vertical screen position is used: x is ignored, and horizontal placement
     * comes from the constraints. Each call shows one image and never hides the others, so images
     * shown earlier stay visible.
     */
    fun showGuid(view: View, mType: Int)
    {

        var points = IntArray(2)
        view.getLocationOnScreen(points)
        // A fresh params object is built on each call, so constraints from an earlier call for
        // another type don't carry over.
        var params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)

        when(mType)
        {
            TYPE_RATE_RIGHT->
            {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                // Top margin is the target's screen y minus 37 converted by SizeUtils.dp2px, so the image
                // sits above the target; e.g. y=500 and a result of 111 gives 389. A target near
                // the top can make this negative.
                params.setMargins(0,points[1] - SizeUtils.dp2px(37f),SizeUtils.dp2px(26f),0)
                rateRightImg.visibility = View.VISIBLE
                rateRightImg.layoutParams = params
            }

            // The image is constrained to both the left and right edges of qbank_fl_guid with zero
            // side margins, so it is centred horizontally at the same height as in the rate-right
            // case.
            TYPE_RATE_CENTER->
            {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.leftToLeft = R.id.qbank_fl_guid
                params.setMargins(0,points[1] - SizeUtils.dp2px(37f),0,0)
                rateCenterImg.visibility = View.VISIBLE
                rateCenterImg.layoutParams = params
            }

            TYPE_RIGHT->
            {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                // This uses the same placement as TYPE_RATE_RIGHT but applies it to the plain
                // right image.
                params.setMargins(0,points[1] - SizeUtils.dp2px(37f),SizeUtils.dp2px(26f),0)
                rightImg.visibility = View.VISIBLE
                rightImg.layoutParams = params
            }

            TYPE_CENTER->
            {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.leftToLeft = R.id.qbank_fl_guid
                params.setMargins(0,points[1] - SizeUtils.dp2px(37f),0,0)
                centerImg.visibility = View.VISIBLE
                centerImg.layoutParams = params
            }

        }
    }
}
