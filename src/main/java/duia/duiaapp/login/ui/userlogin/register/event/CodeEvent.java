/*
 * A plain holder: the constructor stores code, page and to as given, with no checks, in public
 * mutable fields.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Step of the register pager: the code was verified, go from page page to page to.
 */
public class CodeEvent {

    public String code;
    public int page;
    public int to;

    public CodeEvent(String code, int page, int to) {
        this.code = code;
        this.page = page;
        this.to = to;
    }
}
