// Stand-in for ShareSDK's WeChat cn.sharesdk.wechat.utils.WXMediaMessage: a message from WeChat and what it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
