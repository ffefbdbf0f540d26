// Stand-in for ShareSDK's platform class cn.sharesdk.wechat.moments.WechatMoments: its name, for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
