package duia.duiaapp.login.ui.userlogin.auth.event;

/**
 * Step of the WeChat-account pager: the code was verified, go from page from to page to.
 */
public class AuthPasswordEvent {

    public String code;
    public int from;
    public int to;

    public AuthPasswordEvent(String code, int from, int to) {
        this.code = code;
        this.from = from;
        this.to = to;
    }
}
