/*
 * Lets a presenter read the user id and both passwords from the change-password screen and report
 * success.
 */
package duia.duiaapp.login.ui.userinfo.view;

/**
 * 用户信息页面与Presenter之间的接口。
 */
public interface UserInfoContract {

    /** 修改密码：用原密码换新密码 */
    interface ChangePwView {
        int getMyUserId();

        String getOldPassWord();

        String getNewPassWord();

        void changePwSuccess();
    }
}
