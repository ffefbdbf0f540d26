package event;

/**
 * 让打开着的网页重新加载（如登录或支付之后）。
 */
public class ReloadEvent {
}
