/*
 * A two-button confirmation built in onCreateDialog from labels that getInstance stores as
 * arguments. A tap on either button reports to the PrivacyCallback and closes the dialog. The
 * labels survive recreation because they are arguments. The callback is a field set by
 * setPrivacyCallBack, so it is absent after recreation, and the null checks absorb that.
 */
package duia.duiaapp.login.core.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import contract.PrivacyCallback;

/**
 * Asks the user to accept the user agreement and privacy policy before a code is sent or a password login
 * runs; the buttons carry the caller's words.
 */
public class LoginPrivacyDialog extends DialogFragment {

    private PrivacyCallback callback;

    public static LoginPrivacyDialog getInstance(String agree, String disagree) {
        LoginPrivacyDialog dialog = new LoginPrivacyDialog();
        Bundle args = new Bundle();
        args.putString("agree", agree);
        args.putString("disagree", disagree);
        dialog.setArguments(args);
        return dialog;
    }

    public LoginPrivacyDialog setPrivacyCallBack(PrivacyCallback callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was made without getInstance, since only
        // getInstance sets arguments.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage("请阅读并同意《用户注册协议》和《隐私条款》")
                .setPositiveButton(args.getString("agree"), (d, which) -> {
                    if (callback != null) callback.onAgree();
                })
                .setNegativeButton(args.getString("disagree"), (d, which) -> {
                    // Closing by back press or by tapping outside calls neither callback method;
                    // only the buttons do.
                    if (callback != null) callback.onDisagree();
                })
                .create();
    }
}
