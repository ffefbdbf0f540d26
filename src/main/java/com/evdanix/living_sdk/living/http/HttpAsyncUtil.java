/*
 * Chooses server base URLs by comparing AppConfig's env case-insensitively against test, rdtest,
 * release and local, and passes each chosen literal through app.config.ServerSetting.url.
 * getFileUrl builds image URLs on the image host and percent-encodes them while keeping URL
 * separators readable. A lazily created singleton wraps one xUtils HttpUtils used for plain GET
 * requests and file downloads.
 */
package com.evdanix.living_sdk.living.http;

import com.evdanix.living_sdk.core.config.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpAsyncUtil {


    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static HttpAsyncUtil httpUtil = null;

    /**
     * The single HttpUtils behind both get and getFile.
     */
    private final HttpUtils http = new HttpUtils();


    /**
     * local resolves to the same host as test, and any unrecognised env gets the release host.
     */
    public static String getUrl() {
        String url = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            url = app.config.ServerSetting.url("http://api.sectest.living.example/mainApp/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            url = app.config.ServerSetting.url("http://api.rd.living.example/mainApp/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            url = app.config.ServerSetting.url("http://api.living.example/mainApp/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            url = app.config.ServerSetting.url("http://api.sectest.living.example/mainApp/");
        }else
            url = app.config.ServerSetting.url("http://api.living.example/mainApp/");
        return url;
    }

    /**
     * Same env mapping as getUrl, with the chatApp path in place of mainApp.
     */
    public static String getCacheUrl(){
        String url = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            url = app.config.ServerSetting.url("http://api.sectest.living.example/chatApp/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            url = app.config.ServerSetting.url("http://api.rd.living.example/chatApp/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            url = app.config.ServerSetting.url("http://api.living.example/chatApp/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            url = app.config.ServerSetting.url("http://api.sectest.living.example/chatApp/");
        }else
            url = app.config.ServerSetting.url("http://api.living.example/chatApp/");
        return url;
    }

    /**
     * Host roots without a path, except the fallback for an unrecognised env, which returns the
     * release host with the chatApp path.
     */
    public static String getEUrl() {
        String eUrl = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            eUrl = app.config.ServerSetting.url("http://api.sectest.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            eUrl = app.config.ServerSetting.url("http://api.rd.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            eUrl = app.config.ServerSetting.url("http://api.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            eUrl = app.config.ServerSetting.url("http://api.sectest.living.example/");
        }else
            eUrl = app.config.ServerSetting.url("http://api.living.example/chatApp/");
        return eUrl;
    }

    /**
     * local returns "" without calling ServerSetting.url. test and rdtest use plain http, while
     * release and the fallback use https.
     */
    public static String getDuiaUrl() {
        String durl = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            durl = app.config.ServerSetting.url("http://ketang.api.test.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            durl = app.config.ServerSetting.url("http://ketang.api.rd.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            durl = app.config.ServerSetting.url("https://ketang.api.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            durl = "";
        }else
            durl = app.config.ServerSetting.url("https://ketang.api.living.example/");
        return durl;
    }

    public static String getSSOUrl() {
        String ssoUrl = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            ssoUrl = app.config.ServerSetting.url("http://sso.so.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            ssoUrl = app.config.ServerSetting.url("http://sso.rd.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            ssoUrl = app.config.ServerSetting.url("http://sso.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            ssoUrl = app.config.ServerSetting.url("http://sso.so.living.example/");
        }else
            ssoUrl = app.config.ServerSetting.url("http://sso.living.example/");
        return ssoUrl;
    }

    /**
     * Has no local branch: local, rdtest, release and unknown values all get the same image host,
     * and only test differs.
     */
    public static String getDownUrl() {
        String Url = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            Url = app.config.ServerSetting.url("http://tu.so.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            Url = app.config.ServerSetting.url("http://tu.living.example/");
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            Url = app.config.ServerSetting.url("http://tu.living.example/");
        }else
            Url = app.config.ServerSetting.url("http://tu.living.example/");
        return Url;
    }

    /**
     * 图片拼接的方法
     */
    public static String getFileUrl(String path) {
        // A null path yields "".
        String str = "";
        if (path != null) {
            String url_f;
            if (path.startsWith("http://")) {
                url_f = path;
            } else {
                if (AppConfig.getInstance().env
                        .equalsIgnoreCase("test")) {
                    url_f = app.config.ServerSetting.url("http://tu.so.living.example/") + path;
                } else if (AppConfig.getInstance().env
                        .equalsIgnoreCase("rdtest")) {
                    url_f = app.config.ServerSetting.url("http://tu.living.example/") + path;
                } else if (AppConfig.getInstance().env
                        .equalsIgnoreCase("release")) {
                    url_f = app.config.ServerSetting.url("http://tu.living.example/") + path;
                } else {
                    url_f = app.config.ServerSetting.url("http://tu.living.example/") + path;
                }
            }
            try {
                // URLEncoder writes spaces as +, so they are turned into %20. UTF-8 support is
                // required of every Java runtime; if the exception were thrown, url_f would stay
                // unencoded.
                url_f = URLEncoder.encode(url_f, "utf-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
            }
            // Undoes encoding of : / ? = & and % so only characters such as spaces and non-ASCII
            // stay escaped. For example, a path "a b/c.png" ends as "a%20b/c.png" after the host.
            // %25 is restored last so a literal "%3A" in the input is not decoded twice.
            str = url_f.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
                    .replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
        }
        return str;
    }


    public static HttpAsyncUtil getInstance() {
        if (null == httpUtil) {
            httpUtil = new HttpAsyncUtil();
        }
        return httpUtil;
    }

    public void get(String url, RequestCallBack<String> callBack) {
        // Sends a GET with no request params; the callback receives the response as a String.
        http.send(HttpRequest.HttpMethod.GET, url, null, callBack);
    }

    /** 下载url到本地文件target */
    public void getFile(String url, String target, RequestParams params, RequestCallBack<File> callBack) {
        // Downloads url into the local file path target, passing params along, and reports the
        // File through callBack.
        http.download(url, target, params, callBack);
    }
}
