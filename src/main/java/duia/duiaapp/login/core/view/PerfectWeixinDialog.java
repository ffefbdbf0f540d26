/*
 * A dialog built from RecommendDialog's panel and button helpers, with one text field and a
 * confirm button. The input is trimmed, and empty input shows a toast and keeps the dialog open.
 * Otherwise the dialog is dismissed and then the listener receives the text. onInputWx forwards to
 * onWxInput, so a screen overrides either name.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ToastUtil;

/**
 * Asks for the user's WeChat id, so that the study plan can be sent there. The screens name the answer onInputWx
 * or onWxInput.
 */
public class PerfectWeixinDialog extends BaseDialogHelper {

    public interface OnWxInputListener {
        default void onInputWx(String wx) {
            onWxInput(wx);
        }

        default void onWxInput(String wx) {
        }
    }

    private OnWxInputListener listener;

    public static PerfectWeixinDialog getInstance() {
        PerfectWeixinDialog dialog = new PerfectWeixinDialog();
        dialog.setWidth(0.8f);
        return dialog;
    }

    /**
     * With no listener set, the input is still checked and the dialog still closes on confirm.
     */
    public void setOnInputWxFinishi(OnWxInputListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = RecommendDialog.panel(context, "请输入您的微信号，学习规划将发送到您的微信");
        final EditText wx = new EditText(context);
        wx.setHint("微信号");
        root.addView(wx);
        root.addView(RecommendDialog.button(context, "确定", v -> {
            // Trimming first means input of only spaces counts as empty.
            String text = wx.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show("请输入微信号");
                return;
            }
            // Dismissing before the callback lets the listener open another dialog without this
            // one still on screen.
            dismiss();
            if (listener != null) listener.onInputWx(text);
        }));
        return root;
    }
}
