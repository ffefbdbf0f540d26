/*
 * Single shared instance that completes a login and handles logout. The two-argument login first
 * stores the user in UserSession. Both login paths then send a local broadcast, whose action is
 * the package name plus ".loginSuccess", and finish the activity. The onLoginSuccess methods only
 * forward to login. Logout clears UserSession and then calls the one registered listener.
 */
package duia.duiaapp.login.ui.userlogin.login.logout;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.UserSession;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 登录完成与退出：登录时保存用户、发出"包名.loginSuccess"广播并关闭登录页；
 * 退出时清除用户并通知退出监听。
 */
public class LoginManager {

    /** 退出登录回调 */
    public interface LogoutListener {
        void onLogout();
    }

    private static final LoginManager INSTANCE = new LoginManager();

    private LogoutListener logoutListener;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** 用户已保存时完成登录 */
    public void login(Activity activity) {
        // A null activity does nothing, not even the broadcast.
        if (activity == null) {
            return;
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(activity.getPackageName() + ".loginSuccess"));
        activity.finish();
    }

    /** 保存用户并完成登录 */
    public void login(Activity activity, UserInfoEntity user) {
        // A null user skips saving but still broadcasts and finishes the activity, so the session
        // keeps whatever user it held.
        if (user != null) {
            UserSession.login(user.getId(), user.getToken(), user.getMobile(), user.getUsername(), user.getPicUrl(),
                    user.getStudentId());
            UserSession.setRegistDate(user.getRegistDate());
        }
        login(activity);
    }

    public void onLoginSuccess(Activity activity) {
        login(activity);
    }

    public void onLoginSuccess(Activity activity, UserInfoEntity user) {
        login(activity, user);
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    /** 清除登录用户并通知监听 */
    public void logout() {
        UserSession.logout();
        // Only one listener is held: setting another replaces it, and null turns notification off.
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }
}
