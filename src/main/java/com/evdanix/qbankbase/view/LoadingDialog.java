/*
 * A dialog whose only content is an indeterminate ProgressBar, styled by the theme resource the
 * caller passes in.
 */
package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinning wheel shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
