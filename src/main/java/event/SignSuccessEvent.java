package event;

/**
 * 协议签署成功（粘性事件，签署页关闭后由班级页面收取）。
 */
public class SignSuccessEvent {
}
