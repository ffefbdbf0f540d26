/*
 * Inflates the answer layout and fills its text field from the fragment arguments. On confirm it
 * passes the field's trimmed text to the listener, then dismisses.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdanix.qbankbase.R;

/**
 * The dialog in which a blank is typed: it opens with the answer already given (argument
 * qbankTianKongDialogAlreayInputAnswer); confirming hands the trimmed text to the listener and closes.
 */
public class TianKongDialogFragment extends DialogFragment {

    /**
     * Held only in a field, so a fragment the system recreates has no listener, and confirming
     * then only closes the dialog.
     */
    private DialogDismissListener mOnTianKongDialogFragmentDismissListenner;

    public void setmOnTianKongDialogFragmentDismissListenner(DialogDismissListener listener) {
        this.mOnTianKongDialogFragmentDismissListenner = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qbank_dialog_tiankong, container, false);
        final EditText answerEt = (EditText) view.findViewById(R.id.qbank_tiankong_dialog_et);
        if (getArguments() != null) {
            // Without arguments the field keeps the layout's initial text.
            answerEt.setText(getArguments().getString("qbankTianKongDialogAlreayInputAnswer", ""));
            // Puts the cursor after the restored text so typing continues the earlier answer.
            answerEt.setSelection(answerEt.getText().length());
        }
        view.setOnClickListener(new TianKongDialogFragmentClickListener(this));
        view.findViewById(R.id.qbank_tiankong_dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTianKongDialogFragmentDismissListenner != null) {
                    // Surrounding spaces are dropped, so "  a b " arrives as "a b"; dismiss runs
                    // whether or not a listener is set.
                    mOnTianKongDialogFragmentDismissListenner.onDialogDismiss(answerEt.getText().toString().trim());
                }
                dismiss();
            }
        });
        return view;
    }
}
