/*
 * Shows the head teacher's picture, a title and one action button. Three protected hooks supply
 * the title, the button text and the tap behaviour, so a subclass can reuse the layout and change
 * only those. Here the tap closes the dialog and then calls OnBindSuccessListener. setData must
 * come before the view is built, since createView reads the picture path then.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdanix.ai_class.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import util.UrlBuilder;

/**
 * 专属特权未开通：显示班主任头像，请学员添加班主任微信；点“我已添加”关闭并回调，由页面重新查询开通状态。
 */
public class SpecialClassBindWeChatDialog extends BaseDialogHelper {

    public interface OnBindSuccessListener {
        void onBindSuccess();
    }

    private OnBindSuccessListener listener;
    private String teacherPicUrl;

    public static SpecialClassBindWeChatDialog newInstance() {
        SpecialClassBindWeChatDialog dialog = new SpecialClassBindWeChatDialog();
        dialog.setWidth(0.8F);
        return dialog;
    }

    /**
     * Passes an animation style resource straight to the base helper.
     */
    public void setAnimStyle(int style) {
        setAnimations(style);
    }

    public void setData(OnBindSuccessListener listener, String teacherPicUrl) {
        this.listener = listener;
        this.teacherPicUrl = teacherPicUrl;
    }

    protected String getTitleText() {
        return "添加班主任微信，开通专属特权";
    }

    protected String getActionText() {
        return "我已添加";
    }

    /**
     * Dismisses before the callback, so the page's follow-up query starts with the dialog already
     * closing. With no listener, a tap only closes.
     */
    protected void onAction() {
        dismiss();
        if (listener != null) {
            listener.onBindSuccess();
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_special_wechat, container, false);
        // The stored picture path is turned into a full URL by UrlBuilder and loaded by Glide into
        // the avatar view.
        Glide.with(context).load(UrlBuilder.Companion.buildImageUrl(teacherPicUrl))
                .into((ImageView) view.findViewById(R.id.iv_wechat_teacher));
        ((TextView) view.findViewById(R.id.tv_wechat_title)).setText(getTitleText());
        TextView action = view.findViewById(R.id.tv_wechat_action);
        action.setText(getActionText());
        action.setOnClickListener(v -> onAction());
        return view;
    }
}
