// Stand-in for ShareSDK's platform class cn.sharesdk.tencent.qzone.QZone: its name, for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
