/*
 * Shows a bottom sheet for one CourseBean with its name, its total length in minutes, and up to
 * three progress bars with watched minutes. A caller gets an instance from createStudyRecordDialog
 * and then calls showWithCourse. That call stores the course and the mode before showing, so
 * onActivityCreated can read them when it fills the layout. Millisecond values become whole
 * minutes by integer division, and every minute label shows "999+" above 999. In study record mode
 * two of the three panels are hidden and the heading text is replaced.
 */
package com.evdanix.ai_class.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import app.utils.StringUtils2

class MainStudyRecordDialog : BaseDialogHelper() {
    /**
     * Both fields are read only in onActivityCreated. They are plain fields, not put into the
     * fragment's arguments, so they get their values only through showWithCourse.
     */
    private var course: CourseBean? = null
    private var studyRecordMode = false
    override fun createView(
        context: Context?,
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View? {
        return inflater?.inflate(R.layout.ai_dialog_main_study_reocrd, container, false)
    }

    fun showWithCourse(
        course: CourseBean,
        studyRecordMode: Boolean,
        fragmentManager: FragmentManager,
        tag: String
    ) {
        // These are assigned before show() so the values are already in place when the view is
        // later created and filled.
        this.course = course
        this.studyRecordMode = studyRecordMode
        show(fragmentManager, tag)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewClickHelper.setClick(
            view?.findViewById<AppCompatImageView>(R.id.main_study_recpord_close),
            object : ClickCallback {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        val textView =
            view?.findViewById<AppCompatTextView>(R.id.main_study_recpord_title)
        textView?.text = course?.courseName
        // Durations arrive in milliseconds and are shown in minutes, capped at "999+"
        if (course?.videoTime != null && course!!.videoTime!!.toInt() > 0) {
            var minutes = course!!.videoTime!!.toInt() / 1000 / 60
            if (minutes < 0) {
                minutes = 0
            }
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_totle_time)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_totle_time2)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_totle_time3)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
        } else if (course?.videoLength != null) {
            // Keeps the part before the first ":" of a text like "45:30", which gives "45". Empty
            // text becomes "0".
            val minutesText =
                if (TextUtils.isEmpty(course!!.videoLength)) "0" else course!!.videoLength!!.substringBefore(
                    ":"
                )
            // toInt() throws when the prefix is not a plain integer; with no ":" the whole text is
            // used.
            val minutes = minutesText.toInt()
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_totle_time)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_totle_time2)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_totle_time3)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
        }
        // INVISIBLE rather than GONE keeps the space of the two panels in the layout, so the views
        // constrained to them do not move.
        if (studyRecordMode) {
            view?.findViewById<ConstraintLayout>(R.id.main_study_record_cl3)?.visibility =
                View.INVISIBLE;
            view?.findViewById<ConstraintLayout>(R.id.main_study_record_cl2)?.visibility =
                View.INVISIBLE;
            view?.findViewById<AppCompatTextView>(R.id.main_study_record_tv1)?.text =
                "学习记录"
        }
        // The third panel takes watchProgress and watchTime only for old data outside study record
        // mode. In every other case it uses rWatchPercentage and rWatchTime. equals on a null
        // oldDataStatus yields false, so a missing status takes the else branch.
        if (!studyRecordMode && course?.oldDataStatus.equals("1")) {
            // The hint is made visible only for type 1 courses that carry a lectureId. Otherwise
            // it keeps the visibility set in the layout.
            if (course!!.type == 1 && course!!.lectureId != null) {
                requireView().findViewById<AppCompatTextView>(R.id.main_study_record_hint)!!.visibility =
                    View.VISIBLE;
            }
            if (course!!.watchProgress != null) {
                // When StringUtils2.isNumeric rejects the text, the bar is set to 0 and toInt is
                // not called.
                requireView().findViewById<ProgressBar>(R.id.main_study_record_progress3)!!.progress =
                    if (StringUtils2.isNumeric(course!!.watchProgress)) course!!.watchProgress!!.toInt() else 0
            }
            if (course!!.watchTime != null) {
                var minutes = course!!.watchTime!!.toInt() / 1000 / 60
                if (minutes < 0) {
                    minutes = 0
                }
                requireView().findViewById<AppCompatTextView>(R.id.main_study_record_look_time3)!!.text =
                    if (minutes > 999) "999+" else minutes.toString()
            }
        } else {
            if (course?.rWatchPercentage != null) {
                requireView().findViewById<ProgressBar>(R.id.main_study_record_progress3)!!.progress =
                    if (StringUtils2.isNumeric(course?.rWatchPercentage)) course!!.rWatchPercentage!!.toInt() else 0
            }
            if (course?.rWatchTime != null) {
                var minutes = course!!.rWatchTime!!.toInt() / 1000 / 60
                if (minutes < 0) {
                    minutes = 0
                }
                requireView().findViewById<AppCompatTextView>(R.id.main_study_record_look_time3)!!.text =
                    if (minutes > 999) "999+" else minutes.toString()
            }
        }
        // The first and second panels are filled in every mode, even when study record mode has
        // made the second one invisible.
        if (course?.watchProgress != null) {
            requireView().findViewById<ProgressBar>(R.id.main_study_record_progress)!!.progress =
                if (StringUtils2.isNumeric(course?.watchProgress)) course?.watchProgress!!.toInt() else 0
        }
        if (course?.watchTime != null) {
            var minutes = course!!.watchTime!!.toInt() / 1000 / 60
            if (minutes < 0) {
                minutes = 0
            }
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_look_time)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
        }
        if (course?.lWatchPercentage != null) {
            requireView().findViewById<ProgressBar>(R.id.main_study_record_progress2)!!.progress =
                if (StringUtils2.isNumeric(course?.lWatchPercentage)) course?.lWatchPercentage!!.toInt() else 0
        }
        if (course?.lWatchTime != null) {
            var minutes = course?.lWatchTime!!.toInt() / 1000 / 60
            if (minutes < 0) {
                minutes = 0
            }
            requireView().findViewById<AppCompatTextView>(R.id.main_study_record_look_time2)!!.text =
                if (minutes > 999) "999+" else minutes.toString()
        }
    }

    /**
     * Each call configures a new dialog. Back press and outside touches cancel it, it sits at the
     * bottom with width 1.0f, and it uses al_work_report_progressDialogAnim as its animation
     * style.
     */
    companion object StudyRecordDialogFactory {
        fun createStudyRecordDialog(): MainStudyRecordDialog {
            val dialog = MainStudyRecordDialog()
            dialog.setCanceledBack(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setGravity(Gravity.BOTTOM)
            dialog.setWidth(1.0f)
            dialog.setAnimations(R.style.al_work_report_progressDialogAnim)
            return dialog
        }
    }
}
