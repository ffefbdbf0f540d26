/*
 * Static helpers for a live chat screen. They convert dp to pixels, check installed packages and
 * network state, and test strings for emptiness. Two keyword filters screen chat messages:
 * checkChatByNet matches exact system tokens, and checkChat finds blacklisted words inside a
 * message. removeSpan strips span tags.
 */
package com.gensee.holder.chat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LivingUtils {
    public static int dip2px(Context context, float dpValue) {
        float densityF = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dpValue * densityF + 0.5f);
    }

    /**
     * 判断手机里是否已经安装应用
     *
     * @param context
     * @param packageName 包名
     * @return true:安装了该应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Builds a list of every installed package name and then tests membership. A null package
        // list yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Treats null, the empty string, the literal text "null" and an empty JSON array "[]" as
     * empty. Whitespace-only text is not treated as empty.
     */
    public static boolean isNull(String text) {
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        if ("null".equals(text)) {
            return true;
        }
        if (text.equals("[]")) {
            return true;
        }
        return false;
    }

    public static final boolean hasNetWorkConection(
            Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connInfo = connMgr.getActiveNetworkInfo();
        if (connInfo != null) {
            return connInfo.isAvailable();
        }
        return false;
    }

    /**
     * 判断是否为系统消息的自定义关键字
     */
    public static boolean checkChatByNet(String chatString) {
        boolean flag = false;
        // Only an exact, case-sensitive match of the whole message against one of these tokens
        // returns true.
        String text = "@@M@@,@@T@@,##join##,##grade##,##JOIN##,##GRADE##";
        String[] blacklist = text.split(",");
        for (int i = 0; i < blacklist.length; i++) {
            if (chatString.equals(blacklist[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 过滤黑名单
     */
    public static boolean checkChat(String chatString, Context context, String text) {
        boolean flag = false;

        // A null or empty custom list is replaced by the built-in word list. The two tokens
        // appended next are added in every case.
        if (text == null || text.equals("")) {
            text = "大爷,婊子,cao,废话,不太好,扣扣,加群,举报,##JOIN##,优惠,qq,别报,垃圾,日结,淘宝,无需费用,加Q,日结,不好,奇葩,中公,差劲,二逼,566,233,育德,华图,屏蔽,戈比,个比,犊子,鳖,王八,玩意,犊子,尼玛,脑残,宣传手段,营销,不是免费吗,屁,脸,tuo,滚,听腻,煞笔,洗脑,炮,臭,做爱,擦,sb,shabi,拖,托,狐逻,胡洛,广告,骗,妹的,丫,马扁,吹牛,仁和,恒企,中华会,投诉,态度不好,东奥,huluo,菊花,忽悠,太差,课不好,神经,麻痹,fuck,傻逼,二货";

        }
        text += ",系统消息,W0E0L0C0O0M0E";
        if (text != null) {
            // Removes every character except CJK ideographs in the basic range, word characters,
            // commas and pipes. For example, "ad, spam!" becomes "ad,spam", so spaces inside
            // phrases are dropped as well.
            text = text.replaceAll("[^\\u4e00-\\u9fa5|\\w|,]", "");
            Log.e("chatfilter", "==========" + flag);
            if (!text.equals("")) {
                String[] blacklist = text.split(",");
                for (int i = 0; i < blacklist.length; i++) {
                    blacklist[i] = blacklist[i].trim();
                    if (!blacklist[i].equals("")) {
                        // The match is a case-insensitive substring test, e.g. "Buy SPAM now"
                        // matches "spam".
                        if (chatString.toLowerCase().contains(blacklist[i].toLowerCase())) {
                            return true;
                        }
                        if (blacklist[i].toLowerCase().equals(chatString.toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
        }
        Log.e("chatfilter", "=====fdgdfg=====" + flag);
        // flag is never changed, so reaching here means no entry matched and the result is false.
        return flag;
    }

    public static String removeSpan(String chat) {
        // Only messages that begin with a span tag are cleaned. Then all upper- and lower-case
        // span tags are removed everywhere, e.g. "<span>hi</span>" gives "hi", while mixed-case
        // tags such as "<Span>" remain.
        if (chat.startsWith("<SPAN>") || chat.startsWith("<span>")) {
            return
                    chat.replaceAll("<SPAN>", "").replaceAll("<span>", "")
                            .replaceAll("</span>", "").replaceAll("</SPAN>", "");
        } else {
            return chat;
        }
    }

    public enum DUIA_CHAT_TYPE {QQ, XIAONENG}
}
