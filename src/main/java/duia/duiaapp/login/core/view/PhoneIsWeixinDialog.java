/*
 * A centered two-button dialog: each button reports to an optional listener and then closes the
 * dialog. getInstance builds and configures a fresh instance. onActivityCreated attaches this
 * object as click handler to both buttons once the layout from createView exists. onClick picks
 * the callback by view id, wrapped in the two analytics click hooks.
 */
package duia.duiaapp.login.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import duia.duiaapp.login.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

public class PhoneIsWeixinDialog extends BaseDialogHelper implements View.OnClickListener {
    private Activity mContext;
    private PhoneIsWeixinListener mOnPhoneIsWeixin;

    public void setOnPhoneIsWeixin(PhoneIsWeixinListener onPhoneIsWeixin) {
        mOnPhoneIsWeixin = onPhoneIsWeixin;
    }

    /**
     * Each call returns a new dialog rather than a shared one. The back key may cancel it, but a
     * touch outside may not.
     */
    public static PhoneIsWeixinDialog getInstance() {
        PhoneIsWeixinDialog sPhoneIsWeixinDialog = new PhoneIsWeixinDialog();
        sPhoneIsWeixinDialog.setCanceledBack(true);
        sPhoneIsWeixinDialog.setWidth(0.8f);
        sPhoneIsWeixinDialog.setCanceledOnTouchOutside(false);
        sPhoneIsWeixinDialog.setGravity(Gravity.CENTER);
        return sPhoneIsWeixinDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_phone_weixin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the layout inflated in createView, so the two lookups below depend on
        // that layout holding tv_donot and tv_ok.
        final View decorView = this.getView();
        TextView tv_donot = (TextView) decorView.findViewById(R.id.tv_donot);
        TextView tv_ok = (TextView) decorView.findViewById(R.id.tv_ok);
        tv_donot.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        // The listener may be unset; dismiss still runs for either button. Any other id falls
        // through, so only the trace hooks fire.
        if (i == R.id.tv_donot) {
            if (mOnPhoneIsWeixin != null)
                mOnPhoneIsWeixin.onCancel();
            dismiss();
        } else if (i == R.id.tv_ok) {
            if (mOnPhoneIsWeixin != null)
                mOnPhoneIsWeixin.onConfirm();
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * onCancel is called from tv_donot and onConfirm from tv_ok, each just before dismiss.
     */
    public interface PhoneIsWeixinListener {
        void onConfirm();
        void onCancel();
    }
}
