/*
 * Opens the mobile QQ group-join page for a group key through a custom-scheme intent, and shows a
 * toast when no app can handle that intent.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 用手机QQ加QQ群
 */
public class QqGroupUtils {

    /** 打开加群页；没有手机QQ时提示，返回是否打开了 */
    public static boolean joinGroup(Context context, String key) {
        // The key is appended as is to the end of the already-encoded inner address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // would throw when nothing handles the scheme.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
