/*
 * Contract between the payment web pages and the host app, which supplies the behavior behind each
 * method. It covers payment and booking results, logins, navigation to classes, goods and other
 * pages, the token, the login-free user and dialogs. PayCreater keeps one implementation in its
 * callBack field, set through its builder. There are two paySuccess overloads: one takes an order
 * ID and one takes no arguments.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import helper.BookBackInfo;

import pay.freelogin.WapLoginFreeUser;

/**
 * Each abstract base in this package (BookCallBack, Cet4Callback, DuiaCallBack, LivingCallBack)
 * implements only part of this interface and leaves the rest to the host's subclass.
 */
public interface CallBack {
    /**
     * app跳转去登录
     *
     * @param loginType 登录方式
     */
    void jumpToLogin(Context context, String loginType);

    /**
     * 预约课程页是否可以返回
     **/
    boolean bookCanBack(BookBackInfo bookBackInfo, Activity context);


    /**
     * 跳转预约课程订单列表
     **/
    void jsToBookOrderList(Context context);

    /**
     * 跳转当日一练
     **/
    void jsToDayPractice(Context context);

    /**
     * 跳转课程列表
     **/
    void jumpToClassList(int type);

    /**
     * 按类型跳转
     **/
    void jumpToByType(int type, String classId);

    /**
     * 跳转课程页
     **/
    void jumpToClass(Bundle mBundle);

    /**
     * 返回主界面
     **/
    void goMain();

    /**
     * The interface sets no rule on the token's format or on whether it may be null.
     */
    String getToken();

    /**
     * 是否显示机器人
     **/
    boolean showRobot();

    /**
     * 跳转机器人聊天
     **/
    void jumpToChatRobot(int type, String data);



    /**
     * 跳转百度支付
     **/
    void jumpToBaiduPay(Bundle mBundle);


    /**
     * app支付成功,跳转wap的支付成功页面
     **/
    void paySuccess(String orderId);

    /**
     * app支付失败,跳转wap的支付失败页面
     **/
    void payFail(String orderId);

    /**
     * 预约课程支付成功,跳转wap的预约课程成功页面
     **/
    void payBookSuccess(String orderId);


    /**
     * 预约课程支付失败,跳转wap的预约课程失败页面
     **/
    void payBookFail(String orderId);

    /**
     * 预约课程登录
     **/
    void login(Bundle mBundle);

    /**
     * 预约课程操作
     **/
    void operateBookSuccess(Bundle mBundle);


    /**
     * The bundle's keys are set by the caller; the four base classes in this package all leave
     * this method empty.
     */
    void operate(Bundle mBundle);

    /**
     * All four base classes in this package leave this empty, so any user-state refresh has to
     * come from a subclass.
     */
    void updateUserState();

    /**
     * app开启免登陆功能
     */
    boolean openCookie();

    /**
     * 获取免登陆功能用户信息
     **/
    WapLoginFreeUser getWapUserInfo();

    /**
     * 跳转商品详情页
     **/
    void jumpToGoodsDetail(Bundle mBundle);

    void jumpToZhichi(Bundle mBundle);

    /**
     * 显示对应弹窗
     **/
    void showDialog(Context context, int type);


    /**
     * 设置课程的学习状态
     **/
    void notifyClassCourseType(String charpterId, String courseType, int classType);

    /**
     * 跳转商品列表
     */
    void js_jumpToGoodsList(String goodsId);

    /**
     * 根据skuId跳到商品详情
     */
    void js_jumpToGoodsDetail(String skuId);

    /**
     * 跳转海蜜支付
     */
    void jumpHaimiPay(Bundle mBundle);

    /**
     * 点击预约课程确认支付按钮
     */
    void onClickBookGoodsConfirmPayBtn();

    /**
     * 点击商品详情购买按钮
     */
    void onClickGoodsDetailBuyBtn();

    /**
     * 跳转积分中心
     */
    void jumpToIntegralCenter(Context context);

    /**
     * 跳转商品评价页
     */
    void jumpToPingjia(String params);

    /**
     * 支付成功后展示小程序弹窗
     */
    void showMiniProjectDialogAfterPay();

    /**
     * 跳转微信小程序
     */
    void jumpToWxMiniProject(String params);

    /**
     * 跳转投保落地页
     */
    void jumpToInsurance(String index);

    /**
     * 弹窗弹出
     * @param activity  活动
     * @param message 消息
     * @param type 类型
     */
    void SJJ_showDialog(Activity activity, String message, int type);

    /**
     * 支付成功
     */
    void paySuccess();
}
