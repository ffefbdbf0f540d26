/*
 * A list dialog with two items, where the tapped index picks the callback. The callback is set by
 * loginDialogOnClick after getInstance. It lives in a field, not in the arguments, so a dialog
 * that the framework recreates has no callback and its taps are ignored by the null check.
 */
package duia.duiaapp.login.core.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Offers, when a code is asked for again, to send it by SMS or by voice call.
 */
public class LoginNSendCodeDialog extends DialogFragment {

    public interface loginDialogClick {
        void voiceSend();

        void msgSend();
    }

    private loginDialogClick click;

    public static LoginNSendCodeDialog getInstance() {
        return new LoginNSendCodeDialog();
    }

    /**
     * Returns this, so the call can be chained between getInstance and show.
     */
    public LoginNSendCodeDialog loginDialogOnClick(loginDialogClick click) {
        this.click = click;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setItems(new String[]{"短信验证码", "语音验证码"}, (d, which) -> {
                    if (click == null) return;
                    // The order of the item array fixes the index, so index 0 is the SMS item;
                    // reordering the array would swap the two callbacks.
                    if (which == 0) click.msgSend();
                    else click.voiceSend();
                })
                .create();
    }
}
