// Stand-in for ShareSDK's WeChat cn.sharesdk.wechat.utils.WXMediaMessage: a message from WeChat and what it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
