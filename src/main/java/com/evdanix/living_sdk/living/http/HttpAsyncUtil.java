package com.evdanix.living_sdk.living.http;

import com.evdanix.living_sdk.core.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpAsyncUtil {


    private static HttpAsyncUtil httpUtil = null;


    public static String getUrl() {
        String url = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            url = "http://api.sectest.living.example/mainApp/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            url = "http://api.rd.living.example/mainApp/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            url = "http://api.living.example/mainApp/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            url = "http://api.sectest.living.example/mainApp/";
        }else
            url = "http://api.living.example/mainApp/";
        return url;
    }

    public static String getCacheUrl(){
        String url = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            url = "http://api.sectest.living.example/chatApp/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            url = "http://api.rd.living.example/chatApp/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            url = "http://api.living.example/chatApp/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            url = "http://api.sectest.living.example/chatApp/";
        }else
            url = "http://api.living.example/chatApp/";
        return url;
    }

    public static String getEUrl() {
        String eUrl = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            eUrl = "http://api.sectest.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            eUrl = "http://api.rd.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            eUrl = "http://api.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            eUrl = "http://api.sectest.living.example/";
        }else
            eUrl = "http://api.living.example/chatApp/";
        return eUrl;
    }

    public static String getDuiaUrl() {
        String durl = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            durl = "http://ketang.api.test.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            durl = "http://ketang.api.rd.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            durl = "https://ketang.api.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            durl = "";
        }else
            durl = "https://ketang.api.living.example/";
        return durl;
    }

    public static String getSSOUrl() {
        String ssoUrl = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            ssoUrl = "http://sso.so.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            ssoUrl = "http://sso.rd.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            ssoUrl = "http://sso.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("local")) {
            ssoUrl = "http://sso.so.living.example/";
        }else
            ssoUrl = "http://sso.living.example/";
        return ssoUrl;
    }

    public static String getDownUrl() {
        String Url = "";
        if (AppConfig.getInstance().env.equalsIgnoreCase("test")) {
            Url = "http://tu.so.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest")) {
            Url = "http://tu.living.example/";
        } else if (AppConfig.getInstance().env.equalsIgnoreCase("release")) {
            Url = "http://tu.living.example/";
        }else
            Url = "http://tu.living.example/";
        return Url;
    }

    /**
     * 图片拼接的方法
     */
    public static String getFileUrl(String path) {
        String str = "";
        if (path != null) {
            String url_f;
            if (path.startsWith("http://")) {
                url_f = path;
            } else {
                if (AppConfig.getInstance().env
                        .equalsIgnoreCase("test")) {
                    url_f = "http://tu.so.living.example/" + path;
                } else if (AppConfig.getInstance().env
                        .equalsIgnoreCase("rdtest")) {
                    url_f = "http://tu.living.example/" + path;
                } else if (AppConfig.getInstance().env
                        .equalsIgnoreCase("release")) {
                    url_f = "http://tu.living.example/" + path;
                } else {
                    url_f = "http://tu.living.example/" + path;
                }
            }
            try {
                url_f = URLEncoder.encode(url_f, "utf-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
            }
            str = url_f.replaceAll("%3A", ":").replaceAll("%2F", "/");
        }
        return str;
    }


    public static HttpAsyncUtil getInstance() {
        if (null == httpUtil) {
            httpUtil = new HttpAsyncUtil();
        }
        return httpUtil;
    }


}
