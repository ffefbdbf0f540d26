/*
 * Plain public fields are serialized by name, so renaming a field changes the JSON key that gets
 * sent.
 */
package duia.living.sdk.living.play.bean;

/**
 * 登录 CC 直播间时随 viewerCustomUa 发送的观看者信息(Gson 成 JSON)。
 */
public class CCLoginMsgBean {
    public int userVip;
    public int platform;
    public String liveFlag;
    public int level;
    public String imeiCode;
    public int appType;
}
