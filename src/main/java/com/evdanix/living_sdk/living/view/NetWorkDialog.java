/*
 * DialogFragment that shows a title, a message and two buttons. All of them come from
 * setDialogContent, which must be called before the dialog is shown, since onCreateView reads the
 * fields. Each ClickInterBack supplies one button's label and action. Pressing either button
 * dismisses the dialog first and then runs that action.
 */
package com.evdanix.living_sdk.living.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * 网络提示框(如处于2G/3G/4G时)：标题、内容和左右两个按钮，按钮文字和点击后的动作由ClickInterBack给出。
 */
public class NetWorkDialog extends DialogFragment {

    public static abstract class ClickInterBack {
        private final int type;
        private final String text;

        public ClickInterBack(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public abstract void clickBack();
    }

    private String title;
    private String content;
    private ClickInterBack left;
    private ClickInterBack right;

    public static NetWorkDialog getInstance() {
        return new NetWorkDialog();
    }

    public void setDialogContent(String title, String content, ClickInterBack left, ClickInterBack right) {
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = right;
    }

    /** 内容是片段自己的视图，显示期间 isVisible() 为真，房间据此不再重复弹出。 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancelable, so back presses and outside taps do nothing and a button is the only way
        // out.
        setCancelable(false);
        getDialog().setTitle(title);
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText(content);
        view.addView(message);
        // The layout is vertical, so the left button appears above the right one.
        view.addView(button(left));
        view.addView(button(right));
        return view;
    }

    private Button button(final ClickInterBack back) {
        Button button = new Button(getContext());
        button.setText(back.getText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so it is already closing when
                // the action starts.
                dismiss();
                back.clickBack();
            }
        });
        return button;
    }
}
