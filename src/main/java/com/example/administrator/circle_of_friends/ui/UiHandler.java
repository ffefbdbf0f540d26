/*
 * Main-thread handler that drives the send screen's publish sequence. A successful UPLOAD_PICTURES
 * calls publishPost with this same handler as its callback, so the PUBLISH_POST result also
 * arrives here. Failure of either step, with arg1 not 1, closes the dialog and toasts a network
 * error while the screen stays open.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.util.ContentEncoder;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.example.administrator.circle_of_friends.StringRes;

/**
 * The send screen's messages: a tapped face (0x1234) goes into the text; uploaded photos are
 * published with the text; a published post is shared to WeChat Moments when asked, and the
 * screen closes with result 2 and send_onsuccess for the feed.
 */
class UiHandler extends Handler {
    private final OlqbankCircleSendActivity activity;

    UiHandler(OlqbankCircleSendActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x1234) {
            activity.facePanel.onFace((String) msg.obj);
            return;
        }
        // Messages with any other code are ignored.
        if (msg.what != ApiClient.UPLOAD_PICTURES && msg.what != ApiClient.PUBLISH_POST) {
            return;
        }
        if (msg.arg1 != 1) {
            activity.dismissProgressDialog();
            ToastUtils.showToast(activity, activity.getString(StringRes.olqbank_circle_neterror), Toast.LENGTH_SHORT);
        } else if (msg.what == ApiClient.UPLOAD_PICTURES) {
            // The upload's result string is passed straight into publishPost, and the text goes
            // through ContentEncoder first.
            new ApiClient().publishPost(UserSession.getUserId(), 11, (String) msg.obj,
                    ContentEncoder.encode(activity.contentText), 194, activity.addressName, activity.addressCity, this);
        } else {
            activity.dismissProgressDialog();
            if (activity.agreeChecked) {
                // A size above 1 means at least one photo besides the add tile, so images are
                // shared; with only the tile, only the text is shared.
                if (activity.picList.size() > 1) {
                    activity.sendImageToWeixin();
                } else {
                    activity.sendTextToWeixin(activity.contentText);
                }
            }
            // Result code 2 with send_onsuccess set is returned before the screen closes.
            activity.setResult(2, new Intent().putExtra("send_onsuccess", true));
            activity.finish();
        }
    }
}
