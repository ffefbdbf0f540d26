/*
 * A plain holder shared by two pagers: the constructor stores password, page and to unchecked in
 * public mutable fields.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Step of the register and WeChat-account pagers: the password was set, go from page page to page to.
 */
public class PasswordEvent {

    public String password;
    public int page;
    public int to;

    public PasswordEvent(String password, int page, int to) {
        this.password = password;
        this.page = page;
        this.to = to;
    }
}
