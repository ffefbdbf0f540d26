/*
 * A mutable bean whose fields all start null and change only through the setters; it does no
 * checks or conversion.
 */
package duia.living.sdk.chat.tools;

/**
 * 直播间/回放里的一条聊天：发言人(名字、头像、观众id、角色)、原文和富文本。
 */
public class DuiaChatMessage {
    private String sendName;
    private String headImg;
    private String viewerId;
    private String userRole;
    /**
     * str_text and str_rich are separate fields; nothing here derives one from the other.
     */
    private String str_text;
    private String str_rich;

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getStr_text() {
        return str_text;
    }

    public void setStr_text(String str_text) {
        this.str_text = str_text;
    }

    public String getStr_rich() {
        return str_rich;
    }

    public void setStr_rich(String str_rich) {
        this.str_rich = str_rich;
    }

    @Override
    public String toString() {
        // Only the sender name and the plain text are printed, a null one as "null"; the avatar,
        // ids, role and rich text are left out.
        return "DuiaChatMessage{" + sendName + ": " + str_text + "}";
    }
}
