/*
 * Adds nothing to AppCompatEditText beyond the two-argument constructor that lets layouts inflate
 * it.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框。
 */
public class AutoCompleteLoginView extends AppCompatEditText {

    public AutoCompleteLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
