package duia.duiaapp.login.ui.userlogin.auth.event;

/**
 * Step of the WeChat-account pager: the phone and nick were entered, go from page from to page to.
 */
public class AuthCodeEvent {

    public String nickName;
    public String phone;
    public int from;
    public int to;

    public AuthCodeEvent(String nickName, String phone, int from, int to) {
        this.nickName = nickName;
        this.phone = phone;
        this.from = from;
        this.to = to;
    }
}
