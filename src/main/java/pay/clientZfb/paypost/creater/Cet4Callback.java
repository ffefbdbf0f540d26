/*
 * Base for a host app that reports payment results through web pages and fills in the login-free
 * user's device ID. The result methods build a WapLoginFree from the order ID and the PayCreater
 * app type, turn it into a URL, and post a FinishPayWebEvent through EventDispatcher. They take
 * the user from getWapUserInfo, which wraps the abstract getWapLoginUser. payBookSuccess instead
 * serializes both objects with Gson and asks WapLoginFreeUtis for the URL. Goods-detail requests
 * are checked and passed to the abstract toGoodsDetail, and most other hooks are empty.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import helper.BookBackInfo;

import event.EventDispatcher;

import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.freelogin.WapLoginFreeUser;
import pay.freelogin.WapLoginFreeUtis;
import pay.webview.FinishPayWebEvent;

public abstract class Cet4Callback implements CallBack {


    @Override
    public void jumpToLogin(Context context, String type) {

    }

    @Override
    public boolean bookCanBack(BookBackInfo bookBackInfo, Activity context) {
        // Returns true for every input, so the booking page is never kept from going back.
        return true;
    }

    @Override
    public void jsToBookOrderList(Context context) {

    }

    @Override
    public void jsToDayPractice(Context context) {

    }

    @Override
    public void goMain() {

    }

    @Override
    public void jumpToBaiduPay(Bundle mBundle) {

    }

    @Override
    public void paySuccess() {

    }

    @Override
    public void payFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("6", wapLoginFree, getWapUserInfo());
        // Logs the name of the calling thread under the "payment" tag before the event is posted.
        Log.d("payment", "payFail:" + Thread.currentThread().getName());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 支付成功,跳转wap的支付成功页面
     **/
    @Override
    public void paySuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // Series is set to 1 only when the PayCreater isSSX flag is on; otherwise WapLoginFree
        // keeps its own default.
        if (PayCreater.getInstance().isSSX) {
            wapLoginFree.setSeries(1);
        }
        String url = WapJumpUtils.getWapUrl("5", wapLoginFree, getWapUserInfo());
        Log.d("payment", "paySuccess:" + Thread.currentThread().getName());
        EventDispatcher.getInstance().post(new FinishPayWebEvent(url));
    }

    /**
     * 预约课程支付成功页面
     **/
    @Override
    public void payBookSuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        // The OS and URL type go inside the serialized object because this path skips WapJumpUtils
        // and builds the URL from two JSON strings.
        wapLoginFree.setOs(2);
        wapLoginFree.setUrlType("44");
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        Gson gson = new Gson();
        // Uses getWapLoginUser directly, so the device-ID filling in getWapUserInfo does not run
        // for this URL.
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

    @Override
    public void login(Bundle mBundle) {

    }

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
     * 获取免登陆功能用户信息
     **/
    @Override
    public WapLoginFreeUser getWapUserInfo() {
        // Changes the device ID on the object the subclass returns rather than on a copy.
        WapLoginFreeUser user = getWapLoginUser();
        try {
            // A device ID that fails CommonUtils.checkString is replaced by
            // CommonUtils.getUniqueID(); any exception during the check or the lookup sets it to
            // an empty string instead.
            if (!CommonUtils.checkString(user.getDeviceId())) {
                user.setDeviceId(CommonUtils.getUniqueID());
            }
        } catch (Exception e) {
            user.setDeviceId("");
        }
        return user;
    }

    @Override
    public void jumpToClass(Bundle mBundle) {

    }

    @Override
    public void jumpToGoodsDetail(Bundle mBundle) {
        // Does nothing for a null bundle or when "comId" fails CommonUtils.checkString, so
        // toGoodsDetail only gets IDs that pass that check.
        if (mBundle != null) {
            String comId = mBundle.getString("comId");
            if (CommonUtils.checkString(comId)) {
                toGoodsDetail(comId);
            }
        }
    }

    @Override
    public void js_jumpToGoodsList(String goodsId) {

    }

    @Override
    public void js_jumpToGoodsDetail(String skuId) {

    }

    @Override
    public void jumpHaimiPay(Bundle mBundle) {

    }

    @Override
    public void onClickBookGoodsConfirmPayBtn() {

    }

    @Override
    public void jumpToZhichi(Bundle mBundle) {

    }

    @Override
    public void jumpToIntegralCenter(Context context) {

    }

    @Override
    public void jumpToPingjia(String params) {

    }

    @Override
    public void showDialog(Context context, int type) {

    }

    @Override
    public void jumpToWxMiniProject(String params) {

    }

    /**
     * 跳转投保地址
     *
     * @param index 落地页url
     */
    @Override
    public void jumpToInsurance(String index) {

    }


    /**
     * 后退按钮被点击时调用
     */
    public abstract void onBackBtnClick();

    /**
     * 加入微信群
     */
    public abstract void joinWechatGroup();

    /**
     * 获取上下文
     */
    public abstract Context getContext();

    /**
     * 跳转到天猫
     *
     * @param tbLink 商品链接
     */
    public abstract void toTMall(String tbLink);

    /**
     * 弹窗弹出函数
     * @param activity  活动
     * @param message  弹窗中信息
     * @param type  弹窗类型
     */
    @Override
    public void SJJ_showDialog(Activity activity, String message, int type) {

    }

    /**
     * 获取wap免登录用户信息
     **/
    public abstract WapLoginFreeUser getWapLoginUser();

    /**
     * 跳转到商品详情页
     **/
    public abstract void toGoodsDetail(String comId);
}
