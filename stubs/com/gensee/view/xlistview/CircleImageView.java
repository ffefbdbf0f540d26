// Stand-in for the Gensee SDK's com.gensee.view.xlistview.CircleImageView: a round image view, handed on to the served
// de.hdodenhof CircleImageView.
package com.gensee.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
