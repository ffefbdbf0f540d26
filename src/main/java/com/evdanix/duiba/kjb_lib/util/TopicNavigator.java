/*
 * Opens the library's screens by class name, never by class reference, filling the extras each
 * screen reads, and reaches the host through broadcasts limited to the app's own package. All
 * starts go through start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 * Several public methods are plain aliases of one another. openUserCenter uses AppConfig's login
 * state and user, falling back to the login broadcast.
 */
package com.evdanix.duiba.kjb_lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import java.util.ArrayList;
import java.util.List;

/**
 * Where the forum library's screens go: its own screens, started with the extras they read, and
 * the host's, reached by the broadcasts the host's KjbLibReceiver answers
 * (&lt;package&gt;.kjb.login, .kjb.share, .kjb.xiaoneng, .kjb.restartApp). Callers name the topic
 * page openTopic, openTopicDetail and open, and the web page openWebView and toWebView.
 */
public class TopicNavigator {
	/** The request code of the editor; it answers LunTanHomeActivity.RESULT_REFRESH after a post. */
	public static final int REQUEST_SEND_TOPIC = 1000;

	/** The topic page: paperId and the question number are set when it is a paper's discussion. */
	public static void openTopic(Context context, int topicId, boolean isPingLun, int paperId, int questionNum,
			int isBaoban) {
		// Built by topicIntent, so a caller that needs the answer can start the same intent for a
		// result.
		start(context, topicIntent(context, topicId, isPingLun, paperId, questionNum, isBaoban));
	}

	/** The topic page's intent, for a caller that waits for its answer (a like: "upTopicId"). */
	public static Intent topicIntent(Context context, int topicId, boolean isPingLun, int paperId, int questionNum,
			int isBaoban) {
		// These extra keys are the screen's contract as the class comment describes; renaming one
		// here alone loses the value.
		Intent intent = screen(context, "NewsDetailActivity");
		intent.putExtra("topicId", topicId);
		intent.putExtra("isPingLun", isPingLun);
		intent.putExtra("paperIdLiao", paperId);
		intent.putExtra("HowManyQuestions", questionNum);
		intent.putExtra("topiIsBaoban", isBaoban);
		return intent;
	}

	public static void openTopicDetail(Context context, int topicId, boolean isPingLun, int paperId, int questionNum,
			int isBaoban) {
		openTopic(context, topicId, isPingLun, paperId, questionNum, isBaoban);
	}

	public static void open(Context context, int topicId, boolean isPingLun, int paperId, int questionNum,
			int isBaoban) {
		openTopic(context, topicId, isPingLun, paperId, questionNum, isBaoban);
	}

	/** The topics of one board. */
	public static void openCategory(Context context, int categoryId) {
		Intent intent = screen(context, "TopicListActivity");
		intent.putExtra("categoryID", categoryId);
		start(context, intent);
	}

	/** The editor for a board; from a screen it answers that screen, which then reloads. */
	public static void openSendTopic(Context context, int categoryId) {
		Intent intent = screen(context, "SendTopicActivity");
		intent.putExtra("category", categoryId);
		// Only an Activity can receive a result, so the editor's answer returns only then; from
		// any other context it starts plainly, in a new task.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_SEND_TOPIC);
		} else {
			start(context, intent);
		}
	}

	/** A user's page: name and picture are shown until the server's answer comes. */
	public static void toUserHome(Context context, int userId, String userName, String picUrl) {
		// The user's values travel in a bundle under the "bundle" extra.
		Bundle bundle = new Bundle();
		bundle.putInt("intValue", userId);
		bundle.putString("stringValue", userName);
		bundle.putString("stringValue02", picUrl);
		Intent intent = screen(context, "HeCenterActivity");
		intent.putExtra("bundle", bundle);
		start(context, intent);
	}

	/** The signed-in user's own page; without a user, the host's login. */
	public static void openUserCenter(Context context) {
		// Without a login, only the login broadcast is sent and no screen opens.
		if (!AppConfig.isLoggedIn(context)) {
			toLogin(context);
			return;
		}
		toUserHome(context, AppConfig.getUserId(context), AppConfig.getUserName(context),
				AppConfig.getUserAvatar(context));
	}

	public static void toImageBrowser(Context context, ArrayList<String> imageUrls, int index) {
		Intent intent = screen(context, "ShowImageArrayActivity");
		intent.putStringArrayListExtra("imgUriArray", imageUrls);
		intent.putExtra("vagerIndex", index);
		start(context, intent);
	}

	public static void toVideo(Context context, String url) {
		Intent intent = screen(context, "VideoForAskActivity");
		intent.putExtra("video_url", url);
		start(context, intent);
	}

	/** The library's web page; rightBarStr names the title bar's right action (share, guide). */
	public static void openWebView(Context context, String url, String title, boolean isBaoBan, String rightBarStr,
			String starUserName, String starUserImgUrl, String shareUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("wevViewUrl", url);
		bundle.putBoolean("IsBaoBan", isBaoBan);
		bundle.putString("titleStr", title);
		bundle.putString("rightBarStr", rightBarStr);
		bundle.putString("duiaStarUserName", starUserName);
		bundle.putString("duiaStarUserImgUrl", starUserImgUrl);
		bundle.putString("shareUrl", shareUrl);
		Intent intent = screen(context, "WebViewActivity");
		intent.putExtra("bundle", bundle);
		start(context, intent);
	}

	public static void toWebView(Context context, String url, String title, boolean isBaoBan, String rightBarStr,
			String starUserName, String starUserImgUrl, String shareUrl) {
		openWebView(context, url, title, isBaoBan, rightBarStr, starUserName, starUserImgUrl, shareUrl);
	}

	/** The daily exercise, which a paper's discussion topic links back to. */
	public static void toPractice(Context context) {
		Intent intent = new Intent();
		// Named by its full class outside the library's activity package. If the app has no such
		// screen, startActivity throws ActivityNotFoundException.
		intent.setClassName(context, "com.evdanix.duiba.everyday_exercise.activity.CallWarFirstActivity");
		start(context, intent);
	}

	// ---- the host ----
	public static void toLogin(Context context) {
		sendToHost(context, ".kjb.login", null);
	}

	/** The host's consultation (its KjbLibReceiver opens the chat). */
	public static void toQq(Context context) {
		sendToHost(context, ".kjb.xiaoneng", null);
	}

	/** The host shares: it reads title, link, picture and text from the broadcast's bundle. */
	public static void share(Context context, String title, String url, String imageUrl, String text) {
		Bundle bundle = new Bundle();
		bundle.putString("shareTitle", title);
		bundle.putString("shareUrl", url);
		bundle.putString("shareTitleImgUrl", imageUrl);
		bundle.putString("shareText", text);
		sendToHost(context, ".kjb.share", bundle);
	}

	public static void shareToHost(Context context, String title, String url, String imageUrl, String text) {
		share(context, title, url, imageUrl, text);
	}

	/** The host's home, for a screen that was opened alone (from a push) and is closing. */
	public static void toMain(Context context) {
		sendToHost(context, ".kjb.restartApp", null);
	}

	public static void backToHome(Context context) {
		toMain(context);
	}

	public static void openHome(Context context) {
		toMain(context);
	}

	/** Whether the named screen of the package is the only one left in its task. */
	@SuppressWarnings("deprecation")
	public static boolean isLastActivity(Context context, String packageName, String activityName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for. This call is deprecated, and on recent Android it
		// reports only the app's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		ActivityManager.RunningTaskInfo task = tasks.get(0);
		// True only when the task holds exactly one screen and that screen's class name ends with
		// "." plus activityName; for example, "x.y.HeCenterActivity" matches "HeCenterActivity".
		return task.numActivities == 1 && packageName.equals(task.topActivity.getPackageName())
				&& task.topActivity.getClassName().endsWith("." + activityName);
	}

	private static void sendToHost(Context context, String action, Bundle bundle) {
		// The action is the package name plus the suffix, so for package a.b the login action is
		// "a.b.kjb.login".
		Intent intent = new Intent(context.getPackageName() + action);
		// Limiting the broadcast to the app's own package means only that app's receivers, such as
		// the host's KjbLibReceiver, get it.
		intent.setPackage(context.getPackageName());
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		context.sendBroadcast(intent);
	}

	/** A screen of the library, by name, so that this class stands without the screens. */
	private static Intent screen(Context context, String name) {
		// Resolved by name at run time, so a wrong name fails only when the screen is started.
		return new Intent().setClassName(context, "com.evdanix.duiba.kjb_lib.activity." + name);
	}

	private static void start(Context context, Intent intent) {
		// Starting a screen from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or Android
		// throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
