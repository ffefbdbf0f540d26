/*
 * One mutable object handed along the whole chain; steps may overwrite both fields.
 */
package duia.living.sdk.core.helper.init.chain;

/**
 * 直播间打开时初始化链的进度：走到哪一步(state)和说明。
 */
public class StateMessage {
    public int state;
    public String message;
}
