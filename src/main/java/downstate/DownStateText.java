/*
 * Delegates to DownloadUtil.getStatusResMsg, so both methods return the same text.
 */
package downstate;

import download.DownloadUtil;

/**
 * 讲义缓存状态的提示文字（点还没缓存完的讲义时提示）。
 */
public class DownStateText {

    public static String getStateText(int state) {
        return DownloadUtil.getStatusResMsg(state);
    }
}
