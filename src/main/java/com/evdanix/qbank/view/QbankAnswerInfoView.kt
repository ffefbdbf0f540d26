/*
 * Shows three numbers in an inflated layout. Each constructor inflates it and finds the three
 * TextViews, and updateCounts writes capped text into them.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evdanix.qbank.R

class QbankAnswerInfoView : FrameLayout {
    var viewCache = mutableMapOf<Int, View>()

    lateinit var tv_titlt_use_time: TextView
    lateinit var tv_error_count: TextView
    lateinit var tv_answer_count: TextView
    constructor(context: Context) : super(context) {
        initViews(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_info_view, this, true)

        // The !! throws during construction if the layout lacks this id.
        tv_titlt_use_time = findViewById(R.id.tv_titlt_use_time)!!

        tv_error_count = findViewById(R.id.tv_error_count)!!

        tv_answer_count = findViewById(R.id.tv_answer_count)!!
    }

    /**
     * Values above the cap are replaced by a fixed label. A useTime of 1000 shows "999+" while 999
     * shows "999", and an errorCount or answerCount of 100 shows "99+". Negative values are
     * printed as they are, since only the upper bound is checked.
     */
    fun updateCounts(useTime: Long, errorCount: Long, answerCount: Long) {

        if (useTime > 999) {
            tv_titlt_use_time.text="999+"
        }
        else{
            tv_titlt_use_time.text=useTime.toString()+""
        }

        if (errorCount > 99) {
            tv_error_count.text="99+"
        }
        else{
            tv_error_count.text=errorCount.toString()
        }

        if (answerCount > 99) {
            tv_answer_count.text="99+"
        }
        else{
            tv_answer_count.text=answerCount.toString()
        }
    }


}
