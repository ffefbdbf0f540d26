// Stand-in for the China Mobile one-key login SDK's view builder (ViewFactory): the terms page's title bar, a given
// custom view or a plain bar with a back arrow and the title.
package duia.cmic.sso.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewFactory {

    private ViewFactory() {
    }

    /** The colours come as RGB without alpha (1118481 = #111111). */
    public static RelativeLayout createTitleBar(Context context, View custom, int textColor, int backgroundColor,
                                                String title, View.OnClickListener back) {
        RelativeLayout bar = new RelativeLayout(context);
        if (custom != null) {
            bar.addView(custom);
            return bar;
        }
        float density = context.getResources().getDisplayMetrics().density;
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        bar.setBackgroundColor(Color.WHITE);
        TextView backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(20);
        backView.setTextColor(0xFF000000 | backgroundColor);
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(back);
        bar.addView(backView, new RelativeLayout.LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF000000 | textColor);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, lp);
        return bar;
    }
}
