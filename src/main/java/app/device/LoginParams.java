/*
 * Plain holder for login request fields; version defaults to "2" and every other field starts as
 * null.
 */
package app.device;

public class LoginParams {

    public String appId;
    public String appKey;

    public String timestamp;
    public String phoneNumber;
    public String sign;
    public String operatorType;
    public String token;
    public String requestId;

    public String version = "2";
}
