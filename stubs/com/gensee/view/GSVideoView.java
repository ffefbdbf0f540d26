// Stand-in for the Gensee SDK's com.gensee.view.GSVideoView: the view a Gensee stream is drawn in. No stream comes here,
// so it stays blank.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
