/*
 * Stateless static helpers for the live room: path handling for offline replay files and the set
 * of broadcast actions a receiver listens for.
 */
package duia.living.sdk.core.utils;

import android.content.IntentFilter;

/**
 * 直播间的小工具。
 */
public class ToolUtils {

    public static boolean NonNull(Object o) {
        return o != null;
    }

    /** 离线回放文件解压到的目录：与文件同名、去掉扩展名 */
    public static String getUnzipDir(String offlineFilePath) {
        int dot = offlineFilePath.lastIndexOf('.');
        int slash = offlineFilePath.lastIndexOf('/');
        // The dot counts as an extension only after the last slash. "/a/b.zip" gives "/a/b", while
        // "/a.dir/file" has no extension and is returned unchanged.
        return dot > slash ? offlineFilePath.substring(0, dot) : offlineFilePath;
    }

    /** LivingBroadcastReceive 转发的直播间动作 */
    public static IntentFilter livingIntentFilter() {
        // An action sent through LivingBroadcastElement but left out of this filter never reaches
        // a receiver registered with it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("duia.jump.LOGIN");
        filter.addAction("duia.jump.REGISTER");
        filter.addAction("duia.jump.CONSULTATION");
        filter.addAction("duia.jump.REPORT");
        filter.addAction("duia.living.LWATCHTIME");
        filter.addAction("duia.living.RWATCHTIME");
        filter.addAction("duia.living.CURRICULUM");
        filter.addAction("duia.living.SCORE");
        filter.addAction("to.balance");
        filter.addAction("duia.share.WECHAT");
        filter.addAction("duia.share.FRIENDCIRCLE");
        filter.addAction("duia.share.sina");
        filter.addAction("duia.share.QQ");
        return filter;
    }
}
