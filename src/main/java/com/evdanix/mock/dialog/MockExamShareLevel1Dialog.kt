/*
 * Shows a centred first-step share prompt that ignores the back key and outside touches. Its close
 * button just dismisses it. Its share button dismisses it, then opens the second-level share
 * dialog at full width. The sku id, open mock id and exam list are held only to be passed on to
 * that second dialog.
 */
package com.evdanix.mock.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix_mock.R

class MockExamShareLevel1Dialog(
    context: Activity,
    private val skuId: Int,
    private val openMockId: Int,
    private val classMockExams: List<ClassMockExamsBean>,
) : BaseDialogHelper() {

    /**
     * Stored as an Activity because MockExamShareLevel2Dialog.create takes an Activity rather than
     * a Context.
     */
    private val activity: Activity = context

    override fun createView(context: Context, inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mock_dialog_mock_share, null, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.apply {
            ViewClickHelper.setOnClickListener(findViewById(R.id.iv_close)) { onCloseClick(it) }
            ViewClickHelper.setOnClickListener(findViewById(R.id.tv_share)) { onShareClick(it) }
        }
    }

    private fun onCloseClick(view: View?) = dismiss()

    private fun onShareClick(view: View?) {
        // This dialog is dismissed first, so the second dialog replaces it instead of stacking
        // above it.
        dismiss()
        MockExamShareLevel2Dialog.create(activity, skuId, openMockId, classMockExams)
            .apply { setWidth(1f) }
            .show(fragmentManager!!, "share")
    }

    companion object {
        fun create(
            context: Activity,
            skuId: Int,
            openMockId: Int,
            classMockExams: List<ClassMockExamsBean>,
        ): MockExamShareLevel1Dialog =
            MockExamShareLevel1Dialog(context, skuId, openMockId, classMockExams).apply {
                // With both cancel paths turned off, the close and share buttons are the only ways
                // out.
                setCanceledBack(false)
                setCanceledOnTouchOutside(false)
                setGravity(Gravity.CENTER)
            }
    }
}
