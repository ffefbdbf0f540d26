// Stand-in for the old WeChat SDK's (libammsdk) com.tencent.mm.sdk.openapi.WXMediaMessage: what a share carries.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** The content of a message: text, picture, ... */
    public interface IMediaObject {
    }

    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
