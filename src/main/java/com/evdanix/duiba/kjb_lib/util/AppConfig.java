/*
 * Holds the forum library's set-up in static fields that init fills once, and hands each value out
 * through many alias getters. The signed-in user comes from the host's UserSession, with init's
 * name and picture used when the session has none. The server-assigned group is read back from
 * KjbLibInitInfoDao, which only loadCategories fills: the init request, then saving its info, then
 * requestCategories storing the group's boards, then the NetworkCallback. Until that sync has run,
 * getGroupId and getAppCate answer 0. Network, dp, MIME-type and keyboard helpers complete the
 * class.
 */
package com.evdanix.duiba.kjb_lib.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.db.CategoryAppTypeDao;
import com.evdanix.duiba.kjb_lib.db.KjbLibInitInfoDao;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.entity.KjbLibInitInfo;
import com.evdanix.tool_core.helper.UserSession;

import java.util.List;

import retrofit2.Call;

/**
 * What the forum library runs with: the host's set-up (init: sku, groups, app type, title colours,
 * the user's name and picture), the signed-in user (the host's session), the group the server
 * assigns (kept in KjbLibInitInfo) and small helpers. Callers read the same values under several
 * names: one title background colour, one title text colour, and one flag telling whether the host
 * gave its own colours.
 */
public class AppConfig {
	private static int skuId;
	/**
	 * Starts as "" rather than null, so getGroupIds falls back to the server's group until init
	 * names groups.
	 */
	private static String groupIds = "";
	private static int appType;
	private static int classType;
	private static String environment = "release";
	private static int titleBgColor;
	private static int titleTextColor;
	private static String userName = "";
	private static String userAvatar = "";
	/**
	 * The single switch behind every colour, theme, embedded and direct-share flag below; it is
	 * false until init sets it.
	 */
	private static boolean customColors;
	private static int unreadCount;
	/**
	 * Only init sets this, and nothing clears it.
	 */
	private static boolean initialized;

	/** A sync answer: onSuccess, or the failure under whichever name the caller overrides. */
	public static abstract class NetworkCallback {
		public void onSuccess() {}
		public void onFailure() {}
		public void onFail() {}
		public void onError() {}
		public void onAvailable() {}
		public void onUnavailable() {}

		/**
		 * Both success names are called, so a subclass hears success whichever name it overrides;
		 * one that overrides both is called twice.
		 */
		void succeeded() {
			onSuccess();
			onAvailable();
		}

		/**
		 * All four failure names run in this order for every failure, so a subclass that overrides
		 * several of them is told several times.
		 */
		void failed() {
			onFailure();
			onFail();
			onError();
			onUnavailable();
		}
	}

	/**
	 * Null groups, name and avatar become "", so the isEmpty fallbacks in the getters still work.
	 * env is stored as given. Calling init again replaces every value.
	 */
	public static void init(Context context, int sku, String groups, int type, int userClassType, String env,
			int titleBackground, int titleText, int unused, String name, String avatar, boolean colorsGiven) {
		skuId = sku;
		groupIds = groups == null ? "" : groups;
		appType = type;
		classType = userClassType;
		environment = env;
		titleBgColor = titleBackground;
		titleTextColor = titleText;
		userName = name == null ? "" : name;
		userAvatar = avatar == null ? "" : avatar;
		customColors = colorsGiven;
		initialized = true;
	}

	// ---- the user ----
	public static Integer getUserId(Context context) { return (int) UserSession.getUserId(); }
	public static int getHostUserId(Context context) { return getUserId(context); }
	public static Integer getAccountId(Context context) { return getUserId(context); }
	public static Integer getAccountType(Context context) { return getAppType(context); }
	public static boolean isLoggedIn(Context context) { return UserSession.isLogin(); }
	/**
	 * 1 when the host's session is logged in, else 0.
	 */
	public static int getLoginState(Context context) { return UserSession.isLogin() ? 1 : 0; }
	public static String getUserName(Context context) {
		// A non-empty session name wins; otherwise init's name is used, which is "" before init or
		// when init got null.
		return TextUtils.isEmpty(UserSession.getUserName()) ? userName : UserSession.getUserName();
	}
	public static String getUserAvatar(Context context) {
		return TextUtils.isEmpty(UserSession.getAvatarUrl()) ? userAvatar : UserSession.getAvatarUrl();
	}
	/** Whether the user has the class (VIP) of the sku; only the host's session can say yes. */
	public static boolean isSkuMember(Context context, int sku) { return UserSession.isSkuVip(sku); }

	// ---- app, sku and group ----
	public static int getAppType(Context context) { return appType; }
	public static int getAppTypeId(Context context) { return appType; }
	public static int getAppId(Context context) { return appType; }
	public static int getSourceType(Context context) { return appType; }
	public static int getTypeNum(Context context) { return classType; }
	public static Integer getSkuId(Context context) { return skuId; }
	public static int getSku(Context context) { return skuId; }
	public static int getSubjectId(Context context) { return getGroupId(context); }
	public static Integer getPkId(Context context) { return skuId; }
	/**
	 * For example, app type 3 gives "kjb_3_".
	 */
	public static String getEventPrefix(Context context) { return "kjb_" + appType + "_"; }
	/** The host tells how many replies to the user are unread. */
	public static void setUnreadCount(Context context, int count) { unreadCount = count; }
	/** Whether the host has called init. */
	public static boolean isInitialized(Context context) { return initialized; }

	/** The group the server assigned to this app and sku, 0 before the first sync. */
	public static int getGroupId(Context context) {
		// Reads the row that loadCategories saves under id 1; before any sync there is none, so
		// the answer is 0.
		KjbLibInitInfo info = KjbLibInitInfoDao.findFirst(context);
		return info == null ? 0 : info.getGroupId();
	}
	public static int getBankId(Context context) { return getGroupId(context); }
	/** The groups the host named, else the assigned one. */
	public static String getGroupIds(Context context) {
		// With no groups from init and a stored group of 12, this gives "12"; before the first
		// sync it gives "0".
		return TextUtils.isEmpty(groupIds) ? String.valueOf(getGroupId(context)) : groupIds;
	}

	/** The board type a category name stands for in the topic lists. */
	public static int getAppCate(Context context, String category) {
		// An empty name returns 0 without a lookup; otherwise the lookup pairs the name with the
		// assigned group, so it depends on requestCategories having stored that group's boards.
		return TextUtils.isEmpty(category) ? 0 : CategoryAppTypeDao.getCategoryIdByGidAndCate(context, getGroupId(context), category);
	}

	// ---- colours ----
	public static boolean isSkinEnabled(Context context) { return customColors; }
	public static boolean isCustomConfig(Context context) { return customColors; }
	public static boolean isHostMode(Context context) { return customColors; }
	public static boolean isEmbedded(Context context) { return customColors; }
	public static boolean hasThemeColor(Context context) { return customColors; }
	public static boolean isCustomTheme(Context context) { return customColors; }
	public static boolean hasCustomConfig(Context context) { return customColors; }
	public static boolean hasCustomTheme(Context context) { return customColors; }
	public static boolean hasCustomTitleBar(Context context) { return customColors; }
	public static boolean isCustomTitleBar(Context context) { return customColors; }
	public static boolean isCustomTitleStyle(Context context) { return customColors; }
	/**
	 * Follows login, not the colour flag.
	 */
	public static boolean isEditable(Context context) { return isLoggedIn(context); }
	/** Whether sharing goes to the host (embedded) instead of the library's own share dialog. */
	public static boolean isDirectShare(Context context) { return customColors; }
	public static boolean isQqJumpEnabled(Context context) { return customColors; }

	/**
	 * Every getter down to getIndicatorColor returns one of only two values: the background colour
	 * up to getTitleColor, then the text colour.
	 */
	public static int getTitleBackgroundColor(Context context) { return titleBgColor; }
	public static int getTitleBgColor(Context context) { return titleBgColor; }
	public static int getTitleBarColor(Context context) { return titleBgColor; }
	public static int getTitleBarBackgroundColor(Context context) { return titleBgColor; }
	public static int getBarColor(Context context) { return titleBgColor; }
	public static int getSkinColor(Context context) { return titleBgColor; }
	public static int getBackgroundColor(Context context) { return titleBgColor; }
	public static int getTitleColor(Context context) { return titleBgColor; }
	public static int getTitleTextColor(Context context) { return titleTextColor; }
	public static int getTitleForegroundColor(Context context) { return titleTextColor; }
	public static int getTitleFontColor(Context context) { return titleTextColor; }
	public static int getTitleIconColor(Context context) { return titleTextColor; }
	public static int getTitleBarContentColor(Context context) { return titleTextColor; }
	public static int getSkinWordsColor(Context context) { return titleTextColor; }
	public static int getTextColor(Context context) { return titleTextColor; }
	public static int getRightTextColor(Context context) { return titleTextColor; }
	public static int getIndicatorColor(Context context) { return titleTextColor; }

	// ---- syncing with the server ----
	/**
	 * Asks the server for the group of the app and sku, keeps it with the app's set-up, stores the
	 * group's boards, then answers. Callers spell this one call in eight ways.
	 */
	public static Call<?> loadCategories(final Context context, final int type, final int sku, boolean force,
			final NetworkCallback callback) {
		// First step: ask for the group of this app type and sku. The boards are fetched only from
		// inside its answer.
		Call<BaseModle<KjbLibInitInfo>> call = ApiClient.getService(context).init(type, sku);
		call.enqueue(new ApiCallback<BaseModle<KjbLibInitInfo>>(context) {
			@Override
			public void onSuccess(BaseModle<KjbLibInitInfo> body) {
				KjbLibInitInfo info = body.getResInfo();
				// An answer without info counts as a failure, and nothing is saved.
				if (info == null) {
					callback.failed();
					return;
				}
				// The fixed id 1 gives every sync's info the same row key, which is the row
				// getGroupId reads back.
				info.setId(1);
				// Records which app type and sku the stored group belongs to.
				info.setAppType(type);
				info.setSkuId(sku);
				KjbLibInitInfoDao.save(context, info);
				// The boards are requested only after the info is saved. The caller is told of
				// success only once the boards answer, and a failure in either step reaches failed
				// exactly once.
				requestCategories(context, type, info.getGroupId(), new ApiCallback<BaseModle<List<CategoryAppType>>>(context) {
					@Override
					public void onSuccess(BaseModle<List<CategoryAppType>> categories) {
						callback.succeeded();
					}

					@Override
					public void onFailure() {
						callback.failed();
					}
				});
			}

			@Override
			public void onFailure() {
				callback.failed();
			}
		});
		// Only the first request is returned; the board request started inside its answer cannot
		// be reached through it.
		return call;
	}

	public static Call<?> requestConfig(Context c, int a, int b, boolean f, NetworkCallback cb) { return loadCategories(c, a, b, f, cb); }
	public static Call<?> fetchConfig(Context c, int a, int b, boolean f, NetworkCallback cb) { return loadCategories(c, a, b, f, cb); }
	/**
	 * The argument order differs from loadCategories: sku comes before type.
	 */
	public static Call<?> initUser(Context c, int sku, int type, boolean f, NetworkCallback cb) { return loadCategories(c, type, sku, f, cb); }
	/**
	 * This alias, checkNetwork and createSyncCall use init's sku instead of their first int;
	 * verifyUser uses init's app type.
	 */
	public static Call<?> syncAccount(Context c, int account, int type, boolean f, NetworkCallback cb) { return loadCategories(c, type, getSku(c), f, cb); }
	public static Call<?> checkNetwork(Context c, int app, int type, boolean f, NetworkCallback cb) { return loadCategories(c, type, getSku(c), f, cb); }
	public static Call<?> verifyUser(Context c, int sku, int user, boolean f, NetworkCallback cb) { return loadCategories(c, getAppType(c), sku, f, cb); }
	public static Call<?> createSyncCall(Context c, int user, int type, boolean f, NetworkCallback cb) { return loadCategories(c, type, getSku(c), f, cb); }

	/** The boards of the group: stored (the group's old ones replaced), then handed to the callback. */
	public static Call<?> requestCategories(final Context context, int type, final int groupId,
			final ApiCallback<BaseModle<List<CategoryAppType>>> callback) {
		Call<BaseModle<List<CategoryAppType>>> call = ApiClient.getService(context).getCategories(type, groupId);
		call.enqueue(new ApiCallback<BaseModle<List<CategoryAppType>>>(context) {
			@Override
			public void onSuccess(BaseModle<List<CategoryAppType>> body) {
				// A null list stores nothing, but the callback below is still told of success.
				if (body.getResInfo() != null) {
					for (CategoryAppType category : body.getResInfo()) {
						// Each board is tagged with the group it was asked for, because getAppCate
						// looks boards up by that group id.
						category.setDuibaGroupId(groupId);
					}
					CategoryAppTypeDao.saveAll(context, body.getResInfo());
				}
				// The body is passed on even when its list is null.
				callback.onSuccess(body);
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
		return call;
	}

	// ---- helpers ----
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both give false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds half up for positive sizes: at density 1.5, 11dp is 16.5 + 0.5 = 17px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }
	/**
	 * 48dp, for example 96px at density 2.
	 */
	public static int getPopupOffsetY(Context context) { return dip2px(context, 48); }

	public static String getMimeType(String fileName) {
		// The extension is lower-cased before the lookup, so "a.PNG" finds image/png. A name with
		// no known extension falls back to the generic binary type.
		String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		return type == null ? "application/octet-stream" : type;
	}

	public static boolean isNumeric(String text) {
		// Only ASCII-style digit runs pass: null, "", "-1" and "1.5" give false. There is no
		// length limit, so a true answer may still overflow when parsed as an int.
		return !TextUtils.isEmpty(text) && text.matches("\\d+");
	}

	public static void showKeyboard(View view) {
		// The view takes focus first, because the input method attaches to the focused view.
		view.requestFocus();
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
	public static void hideSoftInput(Activity activity) { hideKeyboard(activity); }
}
