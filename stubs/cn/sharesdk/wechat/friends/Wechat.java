// Stand-in for ShareSDK's platform class cn.sharesdk.wechat.friends.Wechat: its name, for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
