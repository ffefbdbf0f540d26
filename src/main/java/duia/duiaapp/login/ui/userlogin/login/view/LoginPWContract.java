/*
 * Views of the older login screen's password and code tabs. The password tab gets the signed-in
 * user, an error, or singleSignOn with the refusal state, the returned user and its own
 * getThirdAuthorAction and getThirdOtherPackage values.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 旧版登录页两个标签(密码登录、验证码登录)与各自Presenter之间的接口。
 */
public interface LoginPWContract {

    /** 密码登录 */
    interface LoginPWView {
        String getInputAccount();

        String getInputPw();

        void LoginSucce(UserInfoEntity userInfo);

        /** 登录被拒：replyCode为-4时需先验证本设备 */
        void singleSignOn(int replyCode, UserInfoEntity userInfo, String action, String otherPackage);

        void loginError();

        String getThirdAuthorAction();

        String getThirdOtherPackage();
    }

    /** 验证码登录 */
    interface View {
        String getInputPhone();

        String getInputCode();

        void codeLoginSucess(UserInfoEntity infoEntityModel);

        /** 验证码已发出：sendType 1短信 2语音，sucessState为发送时的状态(6登录，1注册) */
        void sendSucess(int sendType, int sucessState);

        /**
         * errorState is the state of the refused send answer, not the state the code was sent
         * with.
         */
        void sendError(int sendType, int errorState);

        /** 验证码正确但手机号未注册：去注册 */
        void verifyCode2Register(String phoneNum, String dynamicCode);

        void loginError();
    }
}
