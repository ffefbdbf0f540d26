/*
 * Only the two-argument constructor is given, so the view can be inflated from XML but not built
 * from a Context alone.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 登录页面的输入框。
 */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
