/*
 * Click listener that holds a TianKongDialogFragment and, on each click, only reports the event to
 * the VdsAgent and NBSEventTraceEngine tracing hooks.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TianKongDialogFragmentClickListener implements View.OnClickListener{

    final TianKongDialogFragment dialogFragment;

    TianKongDialogFragmentClickListener(TianKongDialogFragment dialogFragment){
        this.dialogFragment =dialogFragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // 只上报点击事件，不做其他处理
        VdsAgent.onClick(this, v);
        // The enter and exit calls are paired around the click, as AnswerSpan.onClick also does.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
