/*
 * Invites the user to share a course. The share button builds the goods-detail page link for the
 * stored SKU and comId, adds the share token, and hands the link with title, price text and image
 * to ShareHelper. setData must come before the view is built, since createView and the click
 * handler read its fields. Cancel only dismisses.
 */
package com.evdanix.ai_class.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

/**
 * 分享解锁弹窗：把这门课的商品页（带分享令牌）分享给好友，好友以分享价购买后解锁全部课程。
 */
public class ShareLockDialog extends BaseDialogHelper {

    private Activity activity;
    private int skuId;
    private String imageUrl;
    private String price;
    private String shareToken;
    private String comId;

    public static ShareLockDialog newInstance() {
        ShareLockDialog dialog = new ShareLockDialog();
        dialog.setWidth(0.8F);
        return dialog;
    }

    public ShareLockDialog setData(Activity activity, int skuId, String imageUrl, String price, String shareToken, String comId) {
        this.activity = activity;
        this.skuId = skuId;
        this.imageUrl = imageUrl;
        this.price = price;
        this.shareToken = shareToken;
        this.comId = comId;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_share_lock, container, false);
        ((TextView) view.findViewById(R.id.tv_share_lock_price)).setText("分享给好友，好友可用" + price + "元购买，分享后解锁全部课程");
        view.findViewById(R.id.tv_share_lock_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_share_lock_share).setOnClickListener(v -> {
            // Closes first, then shares through the activity passed to setData rather than the
            // dialog's own context.
            dismiss();
            WapLoginFree request = new WapLoginFree();
            request.setSku(String.valueOf(skuId));
            request.setComId(comId);
            // skuId goes into the request as text, and the token is added to the end of the built
            // URL as a shareToken parameter.
            String url = WapJumpUtils.getWapUrl(WapJumpUtils.URL_TYPE_GOODS_DETAIL, request) + "&shareToken=" + shareToken;
            ShareHelper.share(activity, "一起来学习这门课", "好友专享价" + price + "元", url, imageUrl, null);
        });
        return view;
    }
}
