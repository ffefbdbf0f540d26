/*
 * Dialog for one notice. newInstance keeps the bean in a field and also as JSON in the arguments,
 * because after the system recreates the fragment only the arguments remain, and onCreateView
 * rebuilds the bean from them. The bitmap lives only in the field, so a recreated dialog has no
 * loaded picture. onStart records and reports the first showing, and a tap on the image reports,
 * opens the target and closes.
 */
package com.evdanix.posters.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.poster.PosterManager
import app.poster.PosterNoticeHelper
import com.evdanix.posters.model.PosterBean
import com.evdanix.qbankapp.R
import com.google.gson.Gson
import common.PreferencesHelper

/**
 * Notice popup: shows the notice picture (when loaded) and opens the notice's target on a tap.
 * Once shown, the notice id is recorded in "duia_poster_notice" so the notice is not shown again.
 */
class PosterNoticeFragmentDialog : DialogFragment() {
    var bean: PosterBean? = null
    var bitmap: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (bean == null) bean = Gson().fromJson(arguments?.getString("poster"), PosterBean::class.java)
        val view = inflater.inflate(R.layout.poster_notice_dialog, container, false)
        val image = view.findViewById<ImageView>(R.id.poster_notice_image)!!
        bitmap?.let { image.setImageBitmap(it) }
        image.setOnClickListener {
            bean?.let {
                PosterManager.reportNoticeStatistics(requireContext(), it.id, 2)
                PosterManager.onPosterClick(requireContext(), it)
            }
            // dismiss runs even when bean is null, so a tap always closes the dialog.
            dismiss()
        }
        view.findViewById<View>(R.id.poster_notice_close)!!.setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog becomes visible; the contains check limits the record
        // and the report with value 1 to the first time per notice id.
        val notice = bean ?: return
        val ids = PosterNoticeHelper.getShownNoticeIds()
        if (!ids.contains(notice.id)) {
            ids.add(notice.id)
            // The whole id list is written back as JSON, replacing the stored value.
            PreferencesHelper.putString(requireContext(), "duia_poster_notice", Gson().toJson(ids))
            PosterManager.reportNoticeStatistics(requireContext(), notice.id, 1)
        }
    }

    companion object {
        fun newInstance(bean: PosterBean): PosterNoticeFragmentDialog {
            val dialog = PosterNoticeFragmentDialog()
            dialog.bean = bean
            dialog.arguments = Bundle().apply { putString("poster", Gson().toJson(bean)) }
            return dialog
        }

        fun newImageInstance(bitmap: Bitmap, bean: PosterBean): PosterNoticeFragmentDialog {
            val dialog = newInstance(bean)
            dialog.bitmap = bitmap
            return dialog
        }
    }
}
