package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * The SMS code login was verified for phone with dynamicCode.
 */
public class VerifyCodeEvent {

    public String phone;
    public String dynamicCode;

    public VerifyCodeEvent(String phone, String dynamicCode) {
        this.phone = phone;
        this.dynamicCode = dynamicCode;
    }
}
