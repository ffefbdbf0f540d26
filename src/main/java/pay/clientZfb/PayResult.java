/*
 * Splits Alipay's raw result string at semicolons into its three fields. A field that is absent
 * stays null, and all three stay null for null input.
 */
package pay.clientZfb;

/**
 * 支付宝的支付结果 "resultStatus={9000};memo={...};result={...}"：9000 成功，8000 确认中，6001 取消，其他失败
 */
public class PayResult {

    public String resultStatus;
    public String memo;
    public String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        // Skips the key and its '=' and then drops one pair of braces, so "resultStatus={9000}"
        // gives "9000".
        String rest = part.substring(key.length() + 1);
        return rest.startsWith("{") && rest.endsWith("}") ? rest.substring(1, rest.length() - 1) : rest;
    }
}
