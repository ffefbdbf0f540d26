/*
 * Java interfaces that each register page implements. Getters supply the inputs a presenter reads,
 * and void methods are the callbacks it reports results to; Kotlin reads the getters as
 * properties, such as inputPhone.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import duia.duiaapp.login.core.model.UserInfoEntity;

import mvp.ViewContract;

/**
 * 手机号注册各步页面与各自Presenter之间的接口。
 */
public interface RegisterContract {

    /** 第一步：手机号，发送验证码 */
    interface PhoneView {
        String getInputPhone();

        void sucessToObtainVCode(String phone, int type);

        void onError();
    }

    /** 第二步：校验验证码 */
    interface VcodeView {
        String getInputVcode();

        String getPhone();

        void verifyError();

        void verifySucess(String item);
    }

    /** 第四步：昵称，重名时给出可用的昵称 */
    interface NickView {
        String getInputNick();

        void sucessNick(String nick);

        /**
         * Receives the server's suggestion text as one string, exactly as the presenter got it.
         */
        void failNick(String names);

        void registerError();
    }

    /** 最后一步：学习规划，然后注册 */
    interface PlanView extends ViewContract {
        String getInputNick();

        String getPW();

        String getPhone();

        String getCode();

        String getWX();

        int getIsPlan();

        void showLoading();

        void registerSuccess(UserInfoEntity userInfoEntity);

        void registerError();
    }
}
