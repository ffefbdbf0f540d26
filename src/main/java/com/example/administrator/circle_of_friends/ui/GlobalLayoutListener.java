/*
 * Runs on every layout pass of the send screen's root layout and compares the window's visible
 * frame with the root view's full height.
 */
package com.example.administrator.circle_of_friends.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** When the keyboard comes up (the screen's visible part shrinks by a quarter) the face panel closes. */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final OlqbankCircleSendActivity activity;

    GlobalLayoutListener(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(visible);
        int height = activity.rootLayout.getRootView().getHeight();
        // For example, with a root 2000 px tall and a visible bottom at 1200, the gap is 800 >
        // 500, so the panel hides. At 1900 the gap is 100 and nothing changes. The panel is never
        // shown again here.
        if (height - visible.bottom > height / 4) {
            activity.faceLayout.setVisibility(View.GONE);
        }
    }
}
