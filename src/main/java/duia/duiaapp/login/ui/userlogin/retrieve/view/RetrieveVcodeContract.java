/*
 * Getters supply what each presenter reads from its page, and void methods are the callbacks it
 * reports to; Kotlin reads the getters as properties, such as inputCode.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

/**
 * 找回密码三步页面与各自Presenter之间的接口。
 */
public interface RetrieveVcodeContract {

    /** 第一步：输入手机号，发送验证码 */
    interface RetrievePhoneView {
        String getInputPhone();

        void onError();

        void sendSucce(String phone, int type);
    }

    /** 第二步：校验验证码，换得设置新密码的凭证 */
    interface RetrieveVcodeView {
        String getInputCode();

        String getInputPhone();

        void verifyError();

        void verifySucce(String securitycode);
    }

    /** 第三步：设置新密码 */
    interface RetrieveSetPWView {
        String getNewPW();

        String getPhone();

        String getCode();

        void onError();

        /**
         * Called with no data once the new password is accepted.
         */
        void NewPWsetSucce();
    }
}
