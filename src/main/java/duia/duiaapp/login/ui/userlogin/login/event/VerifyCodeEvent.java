package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * The code tab checked a code for a number with no account: registration goes on with this phone and code.
 */
public class VerifyCodeEvent {

    public String phone;
    public String code;

    public VerifyCodeEvent(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
