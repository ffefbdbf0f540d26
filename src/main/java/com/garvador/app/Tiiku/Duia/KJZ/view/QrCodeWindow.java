/*
 * Full-screen popup that shows the QR code layout and closes on any tap.
 */
package com.garvador.app.Tiiku.Duia.KJZ.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvador.app.Tiiku.Duia.KJZ.R;

/**
 * 二维码弹窗：显示下载本应用的二维码，点击任意处关闭
 */
public class QrCodeWindow extends PopupWindow {

    public QrCodeWindow(Context context) {
        super(context);
        // Inflates with no parent, since the popup supplies its own window.
        View view = LayoutInflater.from(context).inflate(R.layout.kjz_qrcode_window, null);
        setContentView(view);
        // Width and height both match the parent, so the popup covers the whole screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the back key closes the popup.
        setFocusable(true);
        // The background is semi-transparent black; setting a background is also what makes
        // outside touches and back dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // The click listener is on the root view, so a tap anywhere on the content closes the
        // popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
