// Stand-in for the Gensee SDK's com.gensee.view.GSDocViewGx: the view a Gensee lesson's document is drawn in, fitted to the
// view's width or height. No document comes here, so it stays blank; it keeps the fit it was asked for.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocViewGx extends View {
    public static final int FIT_WIDTH = 0;
    public static final int FIT_HEIGHT = 1;
    private int fit = FIT_WIDTH;

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAdaptViewWidth() {
        fit = FIT_WIDTH;
        invalidate();
    }

    public void showAdaptViewHeight() {
        fit = FIT_HEIGHT;
        invalidate();
    }
}
