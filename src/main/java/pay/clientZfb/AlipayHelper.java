/*
 * Starts an Alipay payment as soon as the object is constructed. The order fields are joined into
 * one string of key="value" pairs, PayTask runs it on a new thread, and the raw result string
 * reaches the handler as the message object of a SDK_PAY_FLAG message. PayResult splits that
 * string.
 */
package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：由订单信息拼出支付串，在后台线程交给支付宝，结果以 what=1 的消息发给handler
 */
public class AlipayHelper {

    public static final int SDK_PAY_FLAG = 1;

    public AlipayHelper(final Activity activity, PayClient.PayMode mode, final Handler handler, String partner,
                        String sellerKey, String subject, String body, String price, String orderNum, String notifyUrl) {
        // Values go between double quotes exactly as given, with no escaping, so none of them may
        // contain a double quote or an ampersand.
        final String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + sellerKey + "\"&out_trade_no=\"" + orderNum
                + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"&notify_url=\""
                + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }
}
