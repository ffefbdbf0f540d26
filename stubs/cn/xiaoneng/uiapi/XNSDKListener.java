// Stand-in for the Xiaoneng (NTalker) customer-service SDK's cn.xiaoneng.uiapi.XNSDKListener: told of chat messages,
// unread counts, errors and taps in the chat screen.
package cn.xiaoneng.uiapi;

public interface XNSDKListener {
    void onChatMsg(boolean isSelfMsg, String settingId, String settingName, String content, String fromUrl, long msgTime);

    void onUnReadMsg(String settingId, String settingName, String msgContent, String imgUrl, int unreadCount);

    void onError(int errorCode);

    void onClickShowGoods(int position, int typeFlag, String productId, String productName, String price,
                          String productImageUrl, String productUrl, String desc);

    void onClickFunctionIcon(String iconTitle, String iconClickName);

    void onClickUrlorEmailorNumber(int type, String content);

    void onClickMatchedStr(String link, String key);
}
