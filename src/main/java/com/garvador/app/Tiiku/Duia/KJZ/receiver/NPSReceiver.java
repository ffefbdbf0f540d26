/*
 * Handles the NPS broadcast by the nps_castType extra. "nps_share" shares the app with a link and
 * title taken from online parameters, and "nps_feedback" opens the feedback screen. Other actions
 * and other cast types do nothing.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.StringCheckUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.FeedbackManager;
import com.umeng.analytics.MobclickAgent;

public class NPSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The expected action is built by StringCheckUtils.buildAction from the package name and
        // ".npsFeedbackShare".
        if (intent.getAction().equals(StringCheckUtils.buildAction(context.getPackageName(), ".npsFeedbackShare"))) {
            String castType = intent.getStringExtra("nps_castType");
            if (castType.equals("nps_share")) {
                String shareUrl = OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), "npsShareUrl");
                String shareTitle = OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), "npsShareTitle");
                OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), "npsShareText");
                // A remote URL that is empty or does not contain "http" is replaced by a fixed URL
                // with the package name appended as pkgname, so the share always carries a link.
                if (TextUtils.isEmpty(shareUrl) || !shareUrl.contains("http")) {
                    shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName();
                }
                MobclickAgent.onEvent(context, "nps_share", "nps分享");
                NetworkUtils.share(context, null, false, shareTitle, null, shareUrl);
            } else if (castType.equals("nps_feedback")) {
                FeedbackManager.getInstance().startFeedback(context, false);
            }
        }
    }
}
