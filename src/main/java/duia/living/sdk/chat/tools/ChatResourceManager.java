package duia.living.sdk.chat.tools;

/**
 * 聊天里用到的固定文字。
 */
public class ChatResourceManager {
    /** VIP 用户昵称上的标记 */
    public static final String VIP = "[VIP]";
    /** 没有昵称时的默认昵称 */
    public static final String DEFAULTNICKNAME = "对啊学员";
}
