/*
 * Dialog that inflates its own layout and dismisses itself when the close text is tapped.
 */
package com.garvador.app.Tiiku.Duia.KJZ.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garvador.app.Tiiku.Duia.KJZ.R;

/**
 * 首页标题栏的微信按钮：提示关注微信公众号，"知道了"关掉。
 */
public class AttentionWxDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_attention_wx, container, false);
        view.findViewById(R.id.tv_attention_wx_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the fragment through its FragmentManager, so the dialog does not come
                // back on recreation.
                dismiss();
            }
        });
        return view;
    }
}
