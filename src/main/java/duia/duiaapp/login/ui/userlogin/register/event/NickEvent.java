/*
 * A plain holder: the constructor stores nick, page and to unchecked in public fields that any
 * receiver may read or change.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Step of the register pager: the nick was set, go from page page to page to.
 */
public class NickEvent {

    public String nick;
    public int page;
    public int to;

    public NickEvent(String nick, int page, int to) {
        this.nick = nick;
        this.page = page;
        this.to = to;
    }
}
