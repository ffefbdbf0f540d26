/*
 * Opens the free-login wap pages and builds their addresses. Each jump method makes a request that
 * carries the app type plus one id. open puts the page type, the scene and the address into an
 * Intent for PayWebActivity. getWapUrl writes the page type into the request and turns the user
 * and the request into JSON for WapLoginFreeUtis.
 */
package pay.freelogin;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import app.common.AppConfig;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.webview.PayWebActivity;

/**
 * 免登录wap页面：按页面类型urlType拼出页面地址（当前用户与请求参数以JSON放进地址），或直接打开商品列表、图书详情页。
 */
public class WapJumpUtils {

    /** 商品列表页 */
    public static final String URL_TYPE_GOODS_LIST = "1";
    /** 商品详情页 */
    public static final String URL_TYPE_GOODS_DETAIL = "2";
    /** 图书详情页 */
    public static final String URL_TYPE_BOOK_DETAIL = "3";
    /** 订单详情页（付尾款） */
    public static final String URL_TYPE_ORDER_DETAIL = "4";

    /** 用户取自宿主的CallBack.getWapUserInfo() */
    public static String getWapUrl(String urlType, WapLoginFree request) {
        PayCreater pay = PayCreater.getInstance();
        // Without a PayCreater instance or callback, an empty user is sent; Gson leaves out null
        // fields by default, so that user serializes as {}.
        WapLoginFreeUser user = pay == null || pay.callBack == null ? new WapLoginFreeUser() : pay.callBack.getWapUserInfo();
        return getWapUrl(urlType, request, user);
    }

    public static String getWapUrl(String urlType, WapLoginFree request, WapLoginFreeUser user) {
        // This overwrites any urlType the caller set, so the urlType argument always wins.
        request.setUrlType(urlType);
        Gson gson = new Gson();
        return WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(user), gson.toJson(request));
    }

    public static void jumpToGoodsList(Context context, int skuId, String scene) {
        WapLoginFree request = newRequest();
        // A skuId of 12 is sent as the text "12".
        request.setSku(String.valueOf(skuId));
        open(context, URL_TYPE_GOODS_LIST, request, scene);
    }

    public static void jumpToGoodsDetail(Context context, String commodityId, String scene) {
        WapLoginFree request = newRequest();
        request.setComId(commodityId);
        open(context, URL_TYPE_GOODS_DETAIL, request, scene);
    }

    public static void jumpToBookDetail(Context context, String bookId, String scene) {
        WapLoginFree request = newRequest();
        request.setBookId(bookId);
        open(context, URL_TYPE_BOOK_DETAIL, request, scene);
    }

    public static void jumpToOrderDetail(Context context, String orderId, String scene) {
        WapLoginFree request = newRequest();
        request.setOrderId(orderId);
        open(context, URL_TYPE_ORDER_DETAIL, request, scene);
    }

    private static WapLoginFree newRequest() {
        WapLoginFree request = new WapLoginFree();
        // The app type comes from the PayCreater instance when one exists and from AppConfig
        // otherwise, while os and series stay 0.
        request.setAppType(PayCreater.getInstance() == null ? AppConfig.getAppType() : PayCreater.getInstance().appType);
        return request;
    }

    private static void open(Context context, String urlType, WapLoginFree request, String scene) {
        Intent intent = new Intent(context, PayWebActivity.class);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        // The address is always built with the user from the host callback, never with a user the
        // caller supplies.
        intent.putExtra("url", getWapUrl(urlType, request));
        context.startActivity(intent);
    }
}
