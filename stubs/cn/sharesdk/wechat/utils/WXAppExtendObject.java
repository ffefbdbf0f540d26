// Stand-in for ShareSDK's WeChat cn.sharesdk.wechat.utils.WXAppExtendObject: the app data a WeChat message carries.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
