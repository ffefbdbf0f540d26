/*
 * The immutable result of a sign-up: success carries no message, while error and cancelled keep
 * the text to show; the public constructor allows any state with any message.
 */
package model;

/**
 * 一次报名的结果与提示。
 */
public class PayResult {
    private final PayState state;
    private final String message;

    public PayResult(PayState state, String message) {
        this.state = state;
        this.message = message;
    }

    public static PayResult success() {
        return new PayResult(PayState.SUCCESS, null);
    }

    public static PayResult error(String message) {
        return new PayResult(PayState.FAILED, message);
    }

    public static PayResult cancelled(String message) {
        return new PayResult(PayState.CANCELLED, message);
    }

    public PayState getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
