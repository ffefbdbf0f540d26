package duia.living.sdk.chat.tools;

/**
 * 直播间/回放里的一条聊天。
 */
public class DuiaChatMessage {
}
