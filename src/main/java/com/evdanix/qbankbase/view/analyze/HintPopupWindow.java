/*
 * A focusable popup of the hint layout that closes on a tap on its content or outside it.
 */
package com.evdanix.qbankbase.view.analyze;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evdanix.qbankbase.R;

/**
 * The note behind the analysis's hint icon: how a free-text question is marked by the user himself. A tap
 * anywhere closes it.
 */
public class HintPopupWindow extends PopupWindow {

    public HintPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.qbank_popup_analyze_hint, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background lets setOutsideTouchable take effect, because platforms before
        // API 23 do not dismiss a popup that has no background on outside touches.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
