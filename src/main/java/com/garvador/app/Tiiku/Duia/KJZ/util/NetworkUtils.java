/*
 * Static helpers for network state, ShareSDK one-key sharing, screen metrics, client and version
 * strings, the device IPv4 address and bold text. Two methods take a caller's Context;
 * getNetworkType uses the app-wide context from AppContextHelper. The methods keep no state
 * between calls.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.AppUtils;
import com.evdanix.tool_core.helper.AppContextHelper;

import android.widget.TextView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 网络状态与一键分享；标题字加粗
 */
public class NetworkUtils {

    /**
     * The check is true only when there is an active network and it reports connected; a missing
     * service or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 分享网页：platform为空时由用户选平台，silent为true时不显示编辑页 */
    public static void share(Context context, String platform, boolean silent, String title, String imageUrl, String url) {
        // A new OnekeyShare is built on each call, filled in, and handed to show, so no settings
        // carry over from one share to the next.
        OnekeyShare oks = new OnekeyShare();
        // With no platform set, OnekeyShare lets the user pick one.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setSilent(silent);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        // The title also serves as the body text, and the page url is used as both the title link
        // and the shared url.
        oks.setText(title);
        // The image is set only when given, so the five-argument overload shares without one.
        if (imageUrl != null) {
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl(url);
        oks.show(context);
    }

    /** 分享网页，由用户选平台 */
    public static void share(Context context, String platform, boolean silent, String title, String url) {
        // Passes null for imageUrl, so the sharing code skips the image.
        share(context, platform, silent, title, null, url);
    }

    /** 关掉请求的加载框：随身学的页面用自己的加载框（BaseActivity），这里没有要关的 */
    public static void dismissLoading(Context context) {
    }

    /**
     * Converts by rounding to the nearest pixel, for example 10dp at density 2.75 gives 27.5 + 0.5
     * = 28.0, which becomes 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static boolean isWifi() {
        return com.blankj.utilcode.util.NetworkUtils.isWifiConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 客户端：系统版本与机型 */
    public static String getClientInfo() {
        // Gives a string in the form "Android <release>;<model>", with no space after the
        // semicolon.
        return "Android " + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL;
    }

    /** 当前网络：WIFI、MOBILE 等，没有网络时为 NONE */
    public static String getNetworkType() {
        // Uses the app-wide context, so this method works without a caller's Context.
        Context context = AppContextHelper.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // getTypeName gives names such as "WIFI" or "MOBILE"; "NONE" covers both a missing service
        // and a disconnected network.
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /** 本机的 IPv4 地址，没有时为"" */
    public static String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in the order the system lists interfaces
            // and their addresses; IPv6 addresses are skipped.
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replaces the whole typeface with the default bold one, so any custom font set on the view is
     * lost.
     */
    public static void setBold(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Has the same effect as setBold.
     */
    public static void setTypeface(TextView textView) {
        setBold(textView);
    }
}
