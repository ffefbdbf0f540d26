/*
 * Views of the three bind-phone steps. Their presenters read the phone, code, user id and nickname
 * through the getters and answer through the callbacks, for example verifySuccess with the value
 * the bind call returns.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

/**
 * 绑定手机号三步页面与各自Presenter之间的接口。
 */
public interface BindVcodeContract {

    /** 第一步：手机号，发送验证码 */
    interface VcodeView {
        String getInputphone();

        void onError();

        void sendSucess(String phoneNum, int codeType);
    }

    /** 第二步：校验验证码，把手机号绑定到当前用户 */
    interface BindVcodeView {
        String getInputCode();

        String getInputPhone();

        int getUserId();

        void verifyError();

        void verifySuccess(String partnerId);
    }

    /** 第三步：设置昵称 */
    interface NickView {
        String getInputNick();

        int getUserId();

        void onError();

        void failNick(String nick);

        void updateUserName(String nick);
    }
}
