/*
 * Lets the first step's presenter read the nickname and phone. It then reports a free nickname, a
 * taken one with alternatives, a sent code or an error.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

/**
 * 第三方账号验证手机号第一步(昵称与手机号)与Presenter之间的接口。
 */
public interface AuthPhoneContract {

    interface AuthPhoneView {
        String getInputPhone();

        String getInputNick();

        /** 昵称已被使用，newNickJson为可用的昵称 "[a, b, c]" */
        void repeatNick(String newNickJson);

        void succeedNick();

        void succeedSendCode(String nick, String phone, int type);

        void onError();
    }
}
