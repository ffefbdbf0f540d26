/*
 * Views for the code, password and plan steps of the third-party account flow. Each step's
 * presenter reads the inputs through the getters and answers through the callbacks. The plan
 * view's getters supply the phone, code, password, nickname, getWX and getIsPlan values, which go
 * as text parts into the registration request.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import java.io.File;

import duia.duiaapp.login.core.model.UserInfoEntity;

import mvp.ViewContract;

/**
 * 第三方账号验证手机号后几步页面与各自Presenter之间的接口。
 */
public interface AuthContract {

    /** 第二步：校验验证码 */
    interface VcodeView {
        String getInputCode();

        String getInputPhone();

        void VerifyCodeSeccess(String code);

        void VerifyCodeError();
    }

    /** 第三步：设置密码 */
    interface SetPWView {
        String getInputPW();

        void sucessVerifyPW(String code);

        void onError();
    }

    /** 最后一步：学习规划，然后注册第三方账号 */
    interface PlanView extends ViewContract {
        String getInputCode();

        String getInputPhone();

        String getInputPW();

        String getInputNick();

        String getWX();

        int getIsPlan();

        void showLoading();

        void onError();

        void thirdUserRegisSuccess(UserInfoEntity userInfoEntity);
    }
}
