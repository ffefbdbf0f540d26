/*
 * Maps numeric download states to display text through two switches, one for each set of codes.
 */
package download;

/**
 * 缓存列表的状态文字。
 * 视频任务（DuiaDownManager）：100 缓存中，200 已暂停（移动网络下等待），400 与 12 已缓存，其余（0 未缓存）无文字。
 * 讲义：1 缓存中，4 缓存失败，5 已缓存，其余（-1 未缓存）无文字。
 */
public class DownloadUtil {

    public static String getStatusMsg(int downState) {
        switch (downState) {
            case 100:
                return "缓存中";
            case 200:
                return "已暂停";
            case 400:
            case 12:
                return "已缓存";
            // Unknown codes, including negative ones, give an empty string rather than null, so
            // callers can put the result on a view directly.
            default:
                return "";
        }
    }

    public static String getStatusResMsg(int pdfState) {
        switch (pdfState) {
            case 1:
                return "缓存中";
            case 4:
                return "缓存失败";
            case 5:
                return "已缓存";
            default:
                return "";
        }
    }
}
