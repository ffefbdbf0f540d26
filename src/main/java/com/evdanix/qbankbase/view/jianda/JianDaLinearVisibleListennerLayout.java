/*
 * Reports every call to setVisibility to a single listener, after the view has taken the new
 * value, so the listener sees the layout already shown or hidden.
 */
package com.evdanix.qbankbase.view.jianda;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener each visibility it is given (the voice input panel of JianDaView,
 * which moves the input mode bar with it).
 */
public class JianDaLinearVisibleListennerLayout extends LinearLayout {

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    private OnVisibilityChangeListener listener;

    public JianDaLinearVisibleListennerLayout(Context context) {
        super(context);
    }

    public JianDaLinearVisibleListennerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityChangeListenner(OnVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Fires on each call, even when the visibility is unchanged; a parent's visibility changes
        // do not pass through here and are not reported.
        super.setVisibility(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }
}
