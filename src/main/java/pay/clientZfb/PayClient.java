/*
 * Only holds the PayMode enum, whose single constant is duia.
 */
package pay.clientZfb;

/**
 * 支付宝支付的收款方
 */
public class PayClient {

    public enum PayMode {
        duia
    }
}
