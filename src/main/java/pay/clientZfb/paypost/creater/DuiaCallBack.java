/*
 * Base for a host app that sends payment and booking results to web pages. paySuccess, payFail and
 * payBookFail build a WapLoginFree with the order ID and the PayCreater app type, get a URL from
 * WapJumpUtils using the user from getWapUserInfo, and post it in a FinishPayWebEvent.
 * payBookSuccess serializes its data with Gson and uses WapLoginFreeUtis instead. getWapUserInfo
 * takes the user from the abstract getWapLoginUser and fills in a missing device ID. The other
 * hooks are empty, and bookCanBack always allows leaving the booking page.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import helper.BookBackInfo;

import event.EventDispatcher;

import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.freelogin.WapLoginFreeUser;
import pay.freelogin.WapLoginFreeUtis;
import pay.webview.FinishPayWebEvent;

public abstract class DuiaCallBack implements CallBack {

    /**
     * 支付成功,跳转wap的支付成功页面
     **/
    @Override
    public void paySuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // Series 1 is added only when isSSX is set on PayCreater.
        if (PayCreater.getInstance().isSSX) {
            wapLoginFree.setSeries(1);
        }
        String url = WapJumpUtils.getWapUrl("5", wapLoginFree, getWapUserInfo());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 支付成功页面
     **/
    @Override
    public void paySuccess() {

    }

    @Override
    public void payFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // The failure page gets no series flag, even when isSSX is on.
        String url = WapJumpUtils.getWapUrl("6", wapLoginFree, getWapUserInfo());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 预约课程支付成功页面
     **/
    @Override
    public void payBookSuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        // OS 2 and URL type "44" go inside the JSON because this URL is built from serialized
        // objects and not by WapJumpUtils.
        wapLoginFree.setOs(2);
        wapLoginFree.setUrlType("44");
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        Gson gson = new Gson();
        // Takes the user straight from getWapLoginUser, so no device ID is filled in on this path.
        String url = WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(getWapLoginUser()), gson.toJson(wapLoginFree));
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    @Override
    public void payBookFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("45", wapLoginFree, getWapUserInfo());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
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

    /**
     * 返回预约课程判断
     **/
    @Override
    public boolean bookCanBack(BookBackInfo bookBackInfo, Activity context) {
        // Returns true for every input, so going back is never blocked here.
        return true;
    }

    /**
     * 获取免登陆功能用户信息
     **/
    @Override
    public WapLoginFreeUser getWapUserInfo() {
        // Changes the device ID on the returned user itself: an ID that fails checkString gets
        // CommonUtils.getUniqueID(), and any exception sets it to an empty string.
        WapLoginFreeUser user = getWapLoginUser();

        try {
            if (!CommonUtils.checkString(user.getDeviceId()))
                user.setDeviceId(CommonUtils.getUniqueID());
        } catch (Exception e) {
            user.setDeviceId("");
        }

        return user;
    }

    @Override
    public void jumpToClass(Bundle mBundle) {

    }

    @Override
    public void operate(Bundle mBundle) {

    }

    @Override
    public void updateUserState() {

    }
    /**
     * 跳转百度支付
     **/
    @Override
    public void jumpToBaiduPay(Bundle mBundle) {

    }

    @Override
    public void notifyClassCourseType(String charpterId, String courseType, int classType) {

    }


    /**
     * 跳转商品详情页
     **/
    @Override
    public void jumpToGoodsDetail(Bundle mBundle) {

    }

    @Override
    public void js_jumpToGoodsList(String goodsId) {

    }

    @Override
    public void js_jumpToGoodsDetail(String skuId) {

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
    public void jumpToWxMiniProject(String index) {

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
    public void jumpToPingjia(String params) {

    }

    /**
     * The subclass supplies the user behind every result URL; getWapUserInfo and payBookSuccess
     * both call this.
     */
    public abstract WapLoginFreeUser getWapLoginUser();

    public abstract void toTMall(String tbLink);

    public abstract Context getContext();

}
