/*
 * Wraps the base dialog's two callbacks in a listener whose default methods forward to each other.
 * A screen overrides whichever name it uses, and the other names reach it through the chain.
 */
package duia.duiaapp.login.core.view;

/**
 * The older step screens' choice, when a code is asked for again: by voice call or by SMS (the same choice as
 * LoginNSendCodeDialog). The screens name the two answers differently (onVoiceCodeClick / onVoiceCode,
 * onSmsCodeClick / onSmsCode / onRetrieveStep / onResetPasswordClick); each screen fills in its own pair.
 */
public class LoginSendCodeDialog extends LoginNSendCodeDialog {

    public interface SendCodeListener {
        /**
         * A voice tap goes to onVoiceCodeClick and then onVoiceCode, whose default does nothing.
         */
        default void onVoiceCodeClick() {
            onVoiceCode();
        }

        default void onVoiceCode() {
        }

        /**
         * An SMS tap walks through onSmsCodeClick, onSmsCode, onRetrieveStep and
         * onResetPasswordClick in turn, stopping at the first one the screen overrides; the last
         * default does nothing.
         */
        default void onSmsCodeClick() {
            onSmsCode();
        }

        default void onSmsCode() {
            onRetrieveStep();
        }

        default void onRetrieveStep() {
            onResetPasswordClick();
        }

        default void onResetPasswordClick() {
        }
    }

    /**
     * Hides the base getInstance, so callers get this subtype and its listener overload.
     */
    public static LoginSendCodeDialog getInstance() {
        return new LoginSendCodeDialog();
    }

    /**
     * Installs an adapter through the base class's overload and returns this typed as the subtype,
     * so calls can be chained.
     */
    public LoginSendCodeDialog loginDialogOnClick(final SendCodeListener listener) {
        loginDialogOnClick(new loginDialogClick() {
            @Override
            public void voiceSend() {
                listener.onVoiceCodeClick();
            }

            @Override
            public void msgSend() {
                listener.onSmsCodeClick();
            }
        });
        return this;
    }
}
