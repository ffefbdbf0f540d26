/*
 * Base for host clients that send payment results to web pages. Each result method builds a
 * WapLoginFree with the order ID, asks WapJumpUtils for a URL under a page code, and posts a
 * FinishPayWebEvent with that URL through EventDispatcher. The user for the URL comes from the
 * subclass through getWapLoginUser. The login and booking hooks forward to the abstract toLogin
 * and operateBookSuccess(String). Many other interface methods are left empty here, and the
 * CallBack methods not written here stay abstract for the subclass.
 */
package pay.clientZfb.paypost.creater;

import android.os.Bundle;

import event.EventDispatcher;

import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.freelogin.WapLoginFreeUser;
import pay.webview.FinishPayWebEvent;

public abstract class BookCallBack implements CallBack {


    public abstract void toLogin(Bundle mBundle);

    public abstract void operateBookSuccess(String appType);

    /**
     * 获取wap免登录用户信息
     **/
    public abstract WapLoginFreeUser getWapLoginUser();


    @Override
    public void paySuccess(String orderId) {
        //app支付成功,跳转wap的支付成功页面
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        // The app type is read from the PayCreater singleton, so PayCreater.init must have run
        // before this call, or getInstance returns null.
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("5", wapLoginFree, getWapLoginUser());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 支付失败页面
     **/
    @Override
    public void payFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("6", wapLoginFree, getWapLoginUser());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 预约课程支付成功页
     **/
    @Override
    public void payBookSuccess(String orderId) {
        // Unlike paySuccess and payFail, the two booking result methods send only the order ID and
        // set no app type.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        String url = WapJumpUtils.getWapUrl("44", wapLoginFree, getWapLoginUser());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 预约课程支付失败页
     **/
    @Override
    public void payBookFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        String url = WapJumpUtils.getWapUrl("45", wapLoginFree, getWapLoginUser());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 预约课程登录
     **/
    @Override
    public void login(Bundle mBundle) {
        toLogin(mBundle);
    }

    /**
     * 获取免登陆功能用户信息
     **/
    @Override
    public WapLoginFreeUser getWapUserInfo() {
        return getWapLoginUser();
    }


    /**
     * 预约课程操作
     **/
    @Override
    public void operateBookSuccess(Bundle mBundle) {
        // Reads the "appType" string from the bundle and passes it to the subclass; a missing key
        // gives null, and the bundle itself must not be null.
        operateBookSuccess(mBundle.getString("appType"));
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

    }

    /**
     * 设置课程的学习状态
     **/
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
    public void showMiniProjectDialogAfterPay() {

    }
}
