/*
 * Keeps the context it gets in onAttach for its toast and dialog helpers, so these may only be
 * called once the fragment has been attached.
 */
package com.evdanix.qbankbase.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the older question bank's fragments: the context and host activity as fields, streams bound to
 * the fragment's lifecycle, a short message and a loading wheel while a request runs.
 */
public class QbankBaseFragment extends RxFragment {
    protected Context mContext;
    protected Activity mActivity;
    private Dialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is only ever replaced on the next attach, never cleared.
        mContext = context;
        mActivity = getActivity();
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // One dialog is made on first use and reused, so repeated calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(mContext, R.style.LoadingDialog);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever made or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
