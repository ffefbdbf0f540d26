/*
 * Builds a query string that signs a page request with a uid, the current time in milliseconds and
 * an MD5 digest.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import com.evdanix.signature.MD5;

/**
 * 给网页地址加签名参数：uid、时间戳与 md5(uid+密码+时间戳+密钥)
 */
public class UrlSignUtils {

    /** 签名密钥 */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * The digest covers uid, password, time and key joined with no separators; a null password
     * counts as empty, so uid 7 gives the digest of "7" + time + key. The key comes from the
     * caller.
     */
    public static String sign(int uid, String password, String key) {
        long time = System.currentTimeMillis();
        String pwd = password == null ? "" : password;
        return "uid=" + uid + "&time=" + time + "&sign=" + MD5.GetMD5Code(uid + pwd + time + key);
    }
}
