/*
 * Finishes a login by copying the server's user into UserSession and then posting
 * LoginSuccessEvent through EventBusHelper, while logout goes through
 * LoginUserInfoHelper.clearUser. The helper itself is a stateless singleton. The order that
 * matters is inside loginSuccess: the session is written before the event goes out, so subscribers
 * that read the session see the new user. init, initLogin and handleLoginSuccess are plain
 * aliases.
 */
package duia.duiaapp.login.core.helper;

import android.app.Activity;
import android.content.Context;

import com.evdanix.tool_core.helper.UserSession;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent;

/**
 * Ends a login: keeps the signed-in user as the app's session and tells the open login screens, which close.
 */
public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /** Called as a login or register flow opens; the helper keeps no state of its own before a login. */
    public static void init() {
    }

    public static void initLogin() {
        init();
    }

    /** Keeps the user as the session. */
    public void saveUserInfo(Context context, UserInfoEntity user) {
        // A null user writes nothing to the session, but loginSuccess still posts its event after
        // this returns.
        if (user == null) {
            return;
        }
        UserSession.login(user.getId(), user.getToken(), user.getMobile(), user.getUsername(), user.getPicUrl(),
                user.getStudentId());
        // The registration date goes in a separate call because login(...) takes only the six
        // identity fields.
        UserSession.setRegistDate(user.getRegistDate());
    }

    /** Keeps the user as the session, then posts LoginSuccessEvent. */
    public void loginSuccess(Activity activity, UserInfoEntity user) {
        saveUserInfo(activity, user);
        EventBusHelper.post(new LoginSuccessEvent());
    }

    public void handleLoginSuccess(Activity activity, UserInfoEntity user) {
        loginSuccess(activity, user);
    }

    /** Ends the session (the kept user is dropped), then runs the callback. */
    public void logout(Runnable callback) {
        LoginUserInfoHelper.getInstance().clearUser();
        // The callback runs on the calling thread, and only after the cached user and the session
        // have been cleared.
        callback.run();
    }
}
