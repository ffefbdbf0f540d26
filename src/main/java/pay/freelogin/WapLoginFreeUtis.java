/*
 * Without a PayCreater instance or prefix, the address is only its query part,
 * "?user=...&params=...".
 */
package pay.freelogin;

import android.net.Uri;

import pay.clientZfb.paypost.creater.PayCreater;

/**
 * Builds the address of a wap pay page that opens without a second login: the page prefix that the host app set
 * (PayCreater's H5_Prefix) with the user and the page request, each as JSON, as query parameters.
 */
public class WapLoginFreeUtis {

    public static String getWapLoginFreeUrl(String userJson, String requestJson) {
        String prefix = PayCreater.getInstance() == null ? null : PayCreater.getInstance().H5_Prefix;
        // appendQueryParameter percent-encodes each JSON value, so braces and quotes survive in
        // the address: "{}" becomes %7B%7D.
        return Uri.parse(prefix == null ? "" : prefix).buildUpon()
                .appendQueryParameter("user", userJson)
                .appendQueryParameter("params", requestJson)
                .build().toString();
    }
}
