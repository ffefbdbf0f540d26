// Stand-in for the CC SDK's com.bokecc.sdk.mobile.live.widget.DocView: the view that draws the teacher's document pages,
// which come from the CC service. None comes here, so it stays a blank view in the background colour CC last set.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {
    /** Told when the document's page loaded or failed, by a code. */
    public interface DocViewEventListener {
        void docLoadCompleteFailedWithIndex(int index);
    }

    private boolean scrollable = true;
    private DocViewEventListener listener;

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setDocViewListener(DocViewEventListener listener) {
        this.listener = listener;
    }

    /** Clears what was drawn on the page. */
    public void clearDrawInfo() {
        invalidate();
    }

    public void release() {
        listener = null;
    }
}
