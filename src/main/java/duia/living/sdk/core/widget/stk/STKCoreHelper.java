/*
 * One eager instance holding the wall-clock time of the latest setStartPlayTime call; each call
 * overwrites the one before.
 */
package duia.living.sdk.core.widget.stk;

/**
 * 播放起始时间：从开始登录直播间算起(统计起播耗时用)。
 */
public class STKCoreHelper {

    private static final STKCoreHelper INSTANCE = new STKCoreHelper();
    private long startPlayTime;

    public static STKCoreHelper getInstance() {
        return INSTANCE;
    }

    public void setStartPlayTime() {
        startPlayTime = System.currentTimeMillis();
    }
}
