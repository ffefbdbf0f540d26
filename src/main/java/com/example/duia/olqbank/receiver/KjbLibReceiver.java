/*
 * Dispatches commands that the kjb library sends as broadcasts, each action being this app's
 * package name plus a ".kjb." suffix. restartApp reopens the welcome screen, login opens the login
 * screen, and xiaoneng calls ServiceLauncher. share checks the network, then opens a ShareSDK
 * one-key share panel built from a "bundle" extra. The first matching action wins, and an empty or
 * unknown action does nothing.
 */
package com.example.duia.olqbank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evdanix.tool_core.helper.ToastUtil;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.FileUtils;
import com.example.duia.olqbank.utils.ServiceLauncher;
import com.example.duia.olqbank.ui.user_centre.OlqbankLoginActivity_;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.HashMap;

public class KjbLibReceiver extends BroadcastReceiver {

	public KjbLibReceiver() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.e("KjbLibRecever","onReceive");
		String action = intent.getAction();
		// A broadcast with no action returns before any comparison with the package name.
		if(TextUtils.isEmpty(action))
			return;
		if(action.equals(context.getPackageName() + ".kjb.restartApp")){
			Intent intent2 = new Intent(context, com.example.duia.offlineqbank.welcome.OlqbankWelcomeActivity.class);
			// A receiver has no activity task of its own, so each activity start here needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}else if(action.equals(context.getPackageName() + ".kjb.login")){
			final Intent intent1 = new Intent(context, OlqbankLoginActivity_.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
		}else if(action.equals(context.getPackageName() + ".kjb.xiaoneng")){
			ServiceLauncher.launch(context);
		}else if(action.equals(context.getPackageName() + ".kjb.share")){
			// The share details arrive in a nested Bundle under "bundle"; without it nothing is
			// shown.
			Bundle bundle = intent.getBundleExtra("bundle");
			if(bundle == null)
				return;

			boolean networkResutl = AppInfoUtils.isNetworkAvailable(context);
			// With no network, only a short toast appears and the share panel is not opened.
			if (!networkResutl) {
				Toast.makeText(context, "世界上最遥远的距离就是没有网,检查设置!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String shareTitle = bundle.getString("shareTitle");
			String shareUrl = bundle.getString("shareUrl");
			String shareTitleImgUrl = bundle.getString("shareTitleImgUrl");
			String shareText = bundle.getString("shareText");

			// The SDK is initialised on every share, before OnekeyShare is built.
			ShareSDK.initSDK(context);

			OnekeyShare oks = new OnekeyShare();

			// title标题
			oks.setTitle(shareTitle);
			// The same shareUrl serves both as the title link and as the shared URL.
			oks.setTitleUrl(shareUrl);
			// text是分享文本
			oks.setText(shareText);
			// The image and the file both point at one local icon file under FileUtils.basePath.
			oks.setImagePath(FileUtils.basePath+"qbank_offline_ioc.jpg");//分享本地图片
			oks.setFilePath(FileUtils.basePath+"qbank_offline_ioc.jpg");
			oks.setUrl(shareUrl);

			oks.setCallback(new PlatformActionListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void onError(Platform platform, int action, Throwable t) {
					// Errors are matched by the exception's simple class name. The three WeChat
					// exceptions give a "WeChat not installed" toast, and any other error is
					// silent.
					String expName = t.getClass().getSimpleName();
					if ("WechatClientNotExistException".equals(expName)||
							"WechatTimelineNotSupportedException".equals(expName)||
							"WechatFavoriteNotSupportedException".equals(expName)
							) {
						ToastUtil.show(context, "没有安装微信");
					}
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					// All three callbacks use the final context captured from onReceive.
					ToastUtil.show(context, "分享成功");
				}

				@Override
				public void onCancel(Platform platform, int action) {
					ToastUtil.show(context, "分享取消");
				}
			});
			oks.show(context);
		}else if(action.equals(context.getPackageName() + ".kjb.livingsdk")){
			// Like the share branch, this one needs the "bundle" extra and returns without it.
			Bundle bundle = intent.getBundleExtra("bundle");
			if(bundle == null)
				return;

			String startTime = bundle.getString("LivingSDK_StartTime");
			String liveID = bundle.getString("LivingSDK_liveId");
			int classID = bundle.getInt("LivingSDK_classId");
			int teacherId = bundle.getInt("LivingSDK_teacherId");
			boolean isSkuVip = bundle.getBoolean("LivingSDK_isSkuVip");
			String teacher_img = bundle.getString("LivingSDK_teacher_img");
		}
	}
}
