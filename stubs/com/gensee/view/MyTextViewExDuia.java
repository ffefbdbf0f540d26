// Stand-in for the Gensee SDK's com.gensee.view.MyTextViewExDuia, the app's variant of the chat text view (see
// MyTextViewEx).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyTextViewExDuia extends MyTextViewEx {
    public MyTextViewExDuia(Context context) {
        super(context);
    }

    public MyTextViewExDuia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
