package com.evdanix.qbankbase.ui.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the older question bank's fragments: the context and host activity as fields, streams bound to
 * the fragment's lifecycle, and a short message.
 */
public class QbankBaseFragment extends RxFragment {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
