package com.evdanix.living_sdk.living.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(left.getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        left.clickBack();
                    }
                })
                .setPositiveButton(right.getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        right.clickBack();
                    }
                })
                .create();
    }
}
