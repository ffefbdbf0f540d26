/*
 * Static helpers for the live-class screens: pixel and screen sizes, picking and opening a chat
 * channel, checking installed apps and network state, sending action broadcasts, filtering chat
 * messages and inspecting running tasks. The two chat checks work alone; checkChatByNet matches
 * exact codes, while checkChat tries a regex list and then a word list.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.evdanix.living_sdk.LivingSdkR;
import com.umeng.analytics.MobclickAgent;
import com.xiaoneng.XNUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LivingUtils {

	/**
	 * Chat channel chosen by getDuiaChatType.
	 */
	public enum DUIA_CHAT_TYPE{
		QQ,XIAONENG;

		DUIA_CHAT_TYPE(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

	public LivingUtils(){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static int dip2px(Context context, float dipValue) { 
		// Scales by screen density and adds 0.5 before truncating, so results round; 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5 pixels.
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int)(dipValue * scale + 0.5f); 
	} 

	public static int getWidth(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getHeight(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	/**
	 * 获取聊天的类型
	 */
	public static DUIA_CHAT_TYPE getDuiaChatType(Context context){
		// Reads an online parameter through MobclickAgent; "QQ" and the value of
		// LivingConstants.XIAONENG_ONLINE_PARAM are the only recognized values.
		String param = MobclickAgent.getConfigParams(context,"DUIA_CHAT");
		if(param!=null){
			if(param.equals("QQ")){
				return DUIA_CHAT_TYPE.QQ;
			}else if(param.equals(LivingConstants.XIAONENG_ONLINE_PARAM)){
				return DUIA_CHAT_TYPE.XIAONENG;
			}
		}
		// A missing or unrecognized value falls back to QQ.
		return DUIA_CHAT_TYPE.QQ;
	}

	/**
	 * 跳转至QQ，进入聊天
	 */
	public static void joinQQ(Context context, String QQ_number){
		// When the QQ app is absent, a toast is shown and nothing is launched.
		if(!(isAppInstalled(context,"com.tencent.mobileqq"))){
			LivingToast.showToast(context, context.getString(LivingSdkR.Str.qq_un_install), 0);
			return ;
		}
		// An empty, "null" or "[]" number is ignored without any message.
		if(!isNull(QQ_number)){
			String url = "mqqwpa://im/chat?chat_type=crm&uin="+QQ_number+"&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
			// Launching can throw when no activity handles the link, and that failure is reported
			// with a toast.
			try{
				Intent intent= new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}catch(Exception e){
				LivingToast.showToast(context, context.getString(LivingSdkR.Str.qq_version_old), 0);
			}
		}
	}
	
	/**
	 * 小能在线
	 */
	public static void joinXiaoNeng(Context context){
		XNUtils.OpenXiaoNeng(context);
	}

	/*
	 *检查指定包名的app是否安装
	 */
	public static boolean isAppInstalled(Context ctx, String packageName) {
		// Builds a list of every installed package name and checks membership, so the cost grows
		// with the number of installed apps.
		PackageManager manager = ctx.getPackageManager();
		List<PackageInfo> installedList = manager.getInstalledPackages(0);
		List<String> installed = new ArrayList<String>();
		if (installedList != null) {
			for (int i = 0; i < installedList.size(); i++) {
				String name = installedList.get(i).packageName;
				installed.add(name);
			}
		}
		return installed.contains(packageName);
	}

	/**
	 * 是否Null
	 * 
	 * @param str 要检查的字符串
	 * @return 为null、空、"null"或"[]"时返回true
	 */
	public static  boolean isNull(String str){
		// Treats null, empty, the text "null" and "[]" alike as no value.
		return str==null||str.length()==0||"null".equals(str)||str.equals("[]");
	}

	public static void login(Context context,String loginBroadcastAction){
		Intent intent = new Intent();
		intent.setAction(loginBroadcastAction);
		// Code 0 marks a login request; the Xiaoneng broadcast uses 1 under the same key.
		intent.putExtra("receiver_operator",0);
		context.sendBroadcast(intent);
	}

	public static void xiaonengSendBroadcast(Context context,String XIAONENG_INTENT_ACTION,String userEmail,int skuId,int margin_top,String bgurl){
		Intent intent = new Intent();
		intent.setAction(XIAONENG_INTENT_ACTION);
		intent.putExtra("skuId", skuId);
		intent.putExtra("qq_number",userEmail);
		intent.putExtra("bgurl",bgurl);
		intent.putExtra("margintop",margin_top);
		// The userEmail argument is sent under the "qq_number" key.
		intent.putExtra("receiver_operator",1);
		context.sendBroadcast(intent);
	}

	public static void umengFeedBackBroadCast(Context context,String UMENGFEEDBACKAPTERINTENTNAME){
		Intent intent = new Intent();
		intent.setAction(UMENGFEEDBACKAPTERINTENTNAME);
		context.sendBroadcast(intent);
	}

	public static final boolean hasNetWorkConection(Context context) {// 网络链接判断方法1
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself available.
		if (null != network && network.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean hasGPRSConnection(Context context) {// 是否为GPRS联接
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks only at the mobile network, whether or not it is the active one.
		NetworkInfo net = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (null != net && net.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Comma-separated codes checked by checkChatByNet.
	 */
	private static final String CHAT_FILTER_BLOCK_NET = "@@M@@,"+ 
			"@@T@@,"+ 
			"##join##,"+ 
			"##grade##,"+ 
			"##JOIN##,"+ 
			"##GRADE##";

	/**
	 * Message must be non-null; returns true only when it equals one of the codes exactly,
	 * case-sensitively.
	 */
	public static boolean checkChatByNet(String message){
		boolean isContain = false;
		String[] filterChats = CHAT_FILTER_BLOCK_NET.split(",");

		for(int i = 0;i < filterChats.length; i++){
			if(message.equals(filterChats[i])){
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	/**
	 * Comma-separated regular expressions; none contains a comma, which is what lets split recover
	 * each pattern whole.
	 */
	private static final String CHAT_FILTER_ENTERPRISE = "^日[^常记程],"+ 
			"^操[^作],"+
			"^日$,"+
			"^操$,"+
			"^逼$,"+
			"艹+,"+
			"妈[\\s]*(的|蛋|逼),"+
			"你[\\s]*(妈|妹|奶|大爷|丫),"+
			"草[\\s]*(泥妈|你妈|泥马),"+
			"退[\\s]*(钱|款|费),"+
			"傻[\\s]*(逼|差|B|b|叉|子),"+
			"别[\\s]*(报|上当|交|吹),"+
			"不[\\s]*(要报|要交|要上当),"+
			"(直|推|传)[\\s]*销,"+
			"(踢|坑)[\\s]*(我|人),"+
			"(把我)踢,"+
			"老(子|娘),"+
			"(骂|弄|去|聊)死,"+
			"你们*.*(假的|赚钱),"+
			"不是(免费吗|免费的吗),"+
			"进入(主题|正题),"+
			"(肉|狗|二|呆|s|S)[\\s]*逼";
	public static boolean checkChat(String message){
		boolean isContain = false;
		boolean isPattern = false;
		// Patterns are compiled on every call; ^ and $ anchor to the whole message.
		String[] filterEnterpriseChats = CHAT_FILTER_ENTERPRISE.split(",");
		for(int i = 0;i < filterEnterpriseChats.length; i++){
			isPattern = false;
			// A pattern that fails to compile is skipped instead of stopping the check.
			try {
				isPattern = Pattern.compile(filterEnterpriseChats[i]).matcher(message).find();
				if(isPattern){
					isContain = true;
					return isContain;
				}
			} catch (Exception e) {
			}
		}

		// Second stage runs only when no regex matched; entries are plain substrings, not
		// patterns.
		String CHAT_FILTER = "大爷,婊子,cao,废话,不太好,扣扣,加群,举报,##JOIN##,优惠,qq,别报,垃圾,日结,淘宝,无需费用,加Q,日结,不好,奇葩,中公,差劲,二逼,566,233,育德,华图,屏蔽,戈比,个比,犊子,鳖,王八,玩意,犊子,尼玛,脑残,宣传手段,营销,不是免费吗,屁,脸,tuo,滚,听腻,煞笔,洗脑,炮,臭,做爱,擦,sb,shabi,拖,托,狐逻,胡洛,广告,骗,妹的,丫,马扁,吹牛,仁和,恒企,中华会,投诉,态度不好,东奥,huluo,菊花,忽悠,太差,课不好,神经,麻痹,fuck";
		String[] filters = CHAT_FILTER.split(",");
		for(int i = 0;i < filters.length; i++){
			// Matching is case-sensitive, so the entry "qq" does not match "QQ".
			if(message.contains(filters[i])){
				isContain = true;
				break;
			}
		}

		return isContain;
	}

	public static String removeSpan(String message){
		// Tags are removed only when the message starts with an all-upper or all-lower span tag;
		// then every such opening and closing tag is removed anywhere in it.
		if(message.startsWith("<SPAN>")||message.startsWith("<span>")){
			return message.replaceAll("<SPAN>", "").replaceAll("<span>", "").replaceAll("</span>", "").replaceAll("</SPAN>", "");
		}else{
			return message;
		}
	}

	public static String getMobileNamae(){
		return android.os.Build.MODEL;
	}

	public static boolean isTopActivity(Context context, String activityName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Assumes the returned list is not empty.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);
		String className = cinfo.topActivity.getClassName();
		return className.contains(activityName);
	}

	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		// An empty task list counts as foreground; the app is in the background only when the top
		// activity belongs to another package.
		if (!tasksInfo.isEmpty()) {
			// 栈顶活动不属于本应用
			if (!tasksInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean ifHasMenuKey(Context context){
		ViewConfiguration configuration = ViewConfiguration.get(context);
		return configuration.hasPermanentMenuKey();
	}

	public static String getActivityName(Context context,int flag){
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most one task is requested, so only flag 0 can return a name.
		List<ActivityManager.RunningTaskInfo> forGroundActivityName = am.getRunningTasks(1);
		String tempString = null;
		// Out of range flags return null rather than throwing.
		if((forGroundActivityName!=null)&&(forGroundActivityName.size()>flag)){
			return forGroundActivityName.get(flag).topActivity.toString();
		}else{
			return tempString;
		}
	}
}
