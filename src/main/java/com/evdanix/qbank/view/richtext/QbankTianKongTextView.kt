/*
 * Renders a stem by copying its text around each blank found by BLANK and putting a span in the
 * blank's place: a clickable one while answering, a colored one in the analysis. A tap edits the
 * answer list through a dialog, tells the listener and renders again from the unchanged source
 * text.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * A question stem with blanks (a run of three or more underscores each). Answering, a blank shows
 * the user's answer and a tap on it asks for a new one; in the analysis (jieXi) each blank shows
 * the user's answer, green when it equals the right answer, else red followed by the right one
 * (blue, unjudged, when there is no right answer, as in recitation).
 */
open class QbankTianKongTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnUserAnswerChangeListener {
        fun onAnswersChanged(answers: List<String>)
    }

    private var listener: OnUserAnswerChangeListener? = null

    fun setOnUserAnswerChangeListener(listener: OnUserAnswerChangeListener) {
        this.listener = listener
    }

    fun setData(text: CharSequence, options: List<TitleEntity.OptionEntity>?, answers: List<String>?,
                userAnswers: List<String>?, typeModel: Int, jieXi: Boolean) {
        val blanks = BLANK.findAll(text).toList()
        // One answer per blank found, not per answer given: missing answers are empty and extra
        // ones are dropped.
        val filled = MutableList(blanks.size) { userAnswers?.getOrNull(it) ?: "" }
        val shown = SpannableStringBuilder()
        var from = 0
        blanks.forEachIndexed { i, blank ->
            shown.append(text.subSequence(from, blank.range.first))
            // The match range's last index is inclusive, so the next copy starts just after it.
            from = blank.range.last + 1
            val start = shown.length
            if (jieXi) {
                val right = answers?.getOrNull(i)
                // Compared after trimming. A blank with no right answer counts as right, so no
                // "(null)" is appended; "Rome" against "Paris" shows a red Rome followed by
                // (Paris).
                val isRight = right == null || filled[i].trim() == right.trim()
                shown.append(if (filled[i].isEmpty()) "____" else filled[i])
                // with no right answer to judge by (recitation), the filled text is only marked
                val color = if (right == null) "#3A7BD5" else if (isRight) "#2DB87A" else "#F5464B"
                shown.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (!isRight) shown.append("($right)")
            } else {
                // An empty blank shows six underscores, a filled one its answer between spaces;
                // the whole replacement is the tap target.
                shown.append(if (filled[i].isEmpty()) "______" else " ${filled[i]} ")
                shown.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = askAnswer(text, options, answers, filled, i, typeModel)
                }, start, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        shown.append(text.subSequence(from, text.length))
        // ClickableSpan taps need LinkMovementMethod; the analysis drops it, so nothing there
        // reacts to taps.
        movementMethod = if (jieXi) null else LinkMovementMethod.getInstance()
        setText(shown)
    }

    private fun askAnswer(text: CharSequence, options: List<TitleEntity.OptionEntity>?, answers: List<String>?,
                          filled: MutableList<String>, index: Int, typeModel: Int) {
        val input = EditText(context)
        input.setText(filled[index])
        AlertDialog.Builder(context).setView(input).setPositiveButton("确定") { _, _ ->
            filled[index] = input.text.toString().trim()
            // The listener gets a copy, so it may keep it while later edits go on.
            listener?.onAnswersChanged(ArrayList(filled))
            // Rendering from the original text, not the shown one, finds the same blanks again; a
            // refresh always returns to answering mode.
            setData(text, options, answers, filled, typeModel, false)
        }.setNegativeButton("取消", null).show()
    }

    companion object {
        private val BLANK = Regex("_{3,}")
    }
}
