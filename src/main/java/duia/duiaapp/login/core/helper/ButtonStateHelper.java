/*
 * Changes a button's look and its clickability. enable and disable change both, while the other
 * methods change only one, so mixing them can leave a grey button that still responds to clicks.
 */
package duia.duiaapp.login.core.helper;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import duia.duiaapp.login.R;

/**
 * 步骤页面按钮的可用/不可用样式：可用为绿底白字可点，不可用为灰底灰字不可点。
 */
public class ButtonStateHelper {

    public static void enable(TextView button) {
        setEnabledStyle(button);
        button.setClickable(true);
    }

    public static void disable(TextView button) {
        setDisabledStyle(button);
        // A later View.setOnClickListener sets clickable back to true, so disable should come
        // after any click listener is attached.
        button.setClickable(false);
    }

    public static void setEnabledStyle(TextView button) {
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.cl_ffffff));
        button.setBackgroundResource(R.drawable.shape_login_corner_point);
    }

    public static void setDisabledStyle(TextView button) {
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.cl_999999));
        button.setBackgroundResource(R.drawable.shape_login_corner);
    }

    public static void setClickable(TextView button) {
        button.setClickable(true);
    }

    public static void setNoClickable(TextView button) {
        button.setClickable(false);
    }
}
