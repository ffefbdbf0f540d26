/*
 * Inflates dialog_privacy_guide and sends both of its buttons to one onClick, which decides by
 * view id. Events are posted sticky, so a subscriber that registers after the tap still receives
 * the last one. The dialog is not cancelable, so only the buttons close it. onDismiss forwards to
 * the optional listener after the fragment's own dismissal.
 */
package duia.duiaapp.login.core.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.tool_core.helper.AppStateHelper;

import org.greenrobot.eventbus.EventBus;

import duia.duiaapp.login.R;

/**
 * The privacy statement shown at the first start: agreeing stores the consent and posts
 * PrivacyAgreeEvent, refusing posts ExitAppEvent. Either way the dialog closes and tells its
 * dismiss listener.
 */
public class PrivacyGuideDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Kept in a field, so it must be set on the instance after getInstance and is lost if the
     * framework recreates the dialog.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public static PrivacyGuideDialog getInstance() {
        PrivacyGuideDialog dialog = new PrivacyGuideDialog();
        // Blocks back press and outside taps, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_guide, container, false);
        view.findViewById(R.id.tv_privacy_agree).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy_refuse).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the agree button counts as refusal, and only the two buttons
        // have this listener.
        if (v.getId() == R.id.tv_privacy_agree) {
            // Consent is stored before the event is posted, so subscribers reacting to
            // PrivacyAgreeEvent already see it granted.
            AppStateHelper.grantPermission();
            EventBus.getDefault().postSticky(new PrivacyAgreeEvent());
        } else {
            EventBus.getDefault().postSticky(new ExitAppEvent());
        }
        // Allowing state loss lets the dialog close even if the tap arrives after the activity
        // saved its state, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment finishes its own dismissal before the listener is
        // told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
