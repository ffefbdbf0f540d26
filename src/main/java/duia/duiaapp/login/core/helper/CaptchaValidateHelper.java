/*
 * Builds a new four-digit code on each call and shows it in the title of a dialog with a numeric
 * input. onPassed runs only when the typed text matches.
 */
package duia.duiaapp.login.core.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.evdanix.tool_core.helper.ToastUtil;

import java.util.Random;

/**
 * The captcha that password login asks for after too many tries in a day: the user types the four digits
 * shown; only a match runs the login.
 */
public class CaptchaValidateHelper {

    private static final CaptchaValidateHelper INSTANCE = new CaptchaValidateHelper();

    private final Random random = new Random();

    public static CaptchaValidateHelper getInstance() {
        return INSTANCE;
    }

    public void captchaValidate(Activity activity, Runnable onPassed) {
        // nextInt(9000) gives 0 to 8999, so the code runs from 1000 to 9999 and always has four
        // digits.
        String code = String.valueOf(1000 + random.nextInt(9000));
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(activity)
                .setTitle("请输入验证码 " + code)
                .setView(input)
                .setPositiveButton("确定", (d, which) -> {
                    // Surrounding spaces are trimmed, and any other difference shows a toast.
                    // Either button closes the dialog, so another try needs a new call and a new
                    // code.
                    if (code.equals(input.getText().toString().trim())) {
                        onPassed.run();
                    } else {
                        ToastUtil.show("验证码错误");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
