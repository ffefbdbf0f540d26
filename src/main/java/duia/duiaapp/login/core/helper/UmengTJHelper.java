/*
 * Reports a successful login as the "login_success" analytics event, with the way of logging in as
 * its label, using the application context.
 */
package duia.duiaapp.login.core.helper;

import com.umeng.analytics.MobclickAgent;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * Login statistics sent to Umeng.
 */
public class UmengTJHelper {

    public static void tjLoginSuccessUmg(String way) {
        MobclickAgent.onEvent(AppContextHelper.getContext(), "login_success", way);
    }
}
