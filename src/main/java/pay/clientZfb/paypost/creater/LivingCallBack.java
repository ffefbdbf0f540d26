/*
 * Base for a host app that shows no payment result pages: all four payment-result methods and most
 * other hooks are empty. Its one active method turns a goods-detail request bundle into a call to
 * the abstract toGoodsDetail. The CallBack methods not written here stay abstract for the
 * subclass.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import pay.freelogin.CommonUtils;

public abstract class LivingCallBack implements CallBack {
    /**
     * 支付成功,跳转wap的支付成功页面
     **/
    @Override
    public void paySuccess(String orderId) {

    }

    /**
     * 支付失败页面
     **/
    @Override
    public void payFail(String orderId) {

    }

    /**
     * 预约课程支付成功页面
     **/
    @Override
    public void payBookSuccess(String orderId) {

    }

    /**
     * Does nothing, like the other result methods here, so a failed booking payment has no effect
     * unless a subclass overrides this.
     */
    @Override
    public void payBookFail(String orderId) {

    }

    /**
     * 预约课程登录
     **/
    @Override
    public void login(Bundle mBundle) {

    }

    /**
     * 预约课程操作
     **/
    @Override
    public void operateBookSuccess(Bundle mBundle) {

    }

    @Override
    public void operate(Bundle mBundle) {

    }

    @Override
    public void updateUserState() {

    }

    /**
     * 跳转到课程页
     **/
    @Override
    public void jumpToClass(Bundle mBundle) {

    }

    /**
     * 跳转百度支付
     **/
    @Override
    public void jumpToBaiduPay(Bundle mBundle) {

    }

    /**
     * 跳转商品详情页
     **/
    @Override
    public void jumpToGoodsDetail(Bundle mBundle) {
        // A null bundle, or a "comId" value that fails CommonUtils.checkString, ends the call
        // without any navigation.
        if (mBundle != null) {
            String comId = mBundle.getString("comId");
            if (CommonUtils.checkString(comId)) {
                toGoodsDetail(comId);
            }
        }
    }

    @Override
    public void notifyClassCourseType(String charpterId, String courseType, int classType) {

    }

    @Override
    public void onClickGoodsDetailBuyBtn() {

    }

    @Override
    public void jumpToZhichi(Bundle mBundle) {

    }

    @Override
    public void jumpHaimiPay(Bundle mBundle) {

    }

    @Override
    public void onClickBookGoodsConfirmPayBtn() {

    }

    @Override
    public void showDialog(Context context, int type) {

    }

    @Override
    public void showMiniProjectDialogAfterPay() {

    }

    @Override
    public void jumpToInsurance(String index) {

    }

    @Override
    public void jumpToLogin(Context context, String loginType) {

    }

    @Override
    public void jumpToIntegralCenter(Context context) {

    }

    @Override
    public void jumpToPingjia(String text) {

    }

    @Override
    public void SJJ_showDialog(Activity activity, String message, int type) {

    }

    /**
     * 跳转到商品详情页
     **/
    public abstract void toGoodsDetail(String comId);
}
