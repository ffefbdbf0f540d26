/*
 * Sends analytics events through MobclickAgent using the app-wide context, so callers need no
 * context of their own.
 */
package duia.living.sdk.core.utils.tongji;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播间的友盟统计事件。
 */
public class UmengTJHelper {

    /** 打开了直播/回放小窗 */
    public static void tjShowFloatWindow() {
        MobclickAgent.onEvent(AppContextHelper.getContext(), "living_float_window");
    }
}
