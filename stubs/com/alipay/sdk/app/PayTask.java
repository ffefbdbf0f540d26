// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): no Alipay service is here, so a payment is never
// made and pay() answers "failed" (resultStatus 4000). Only a test's own call to answer(...) changes the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={4000};memo={支付宝不可用};result={}";
    private static String next;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, whereas Alipay's pay() blocks until the payment ends.
     */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = next != null ? next : UNPAID;
            next = null;
            return result;
        }
    }

    /** For tests: the raw result that the next pay() returns. */
    public static synchronized void answer(String rawResult) {
        next = rawResult;
    }
}
