/*
 * A plain holder: the constructor stores phone, page and to unchecked in public fields; nothing
 * validates the number or the indices.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Step of the register pager: a code was sent to phone, go from page page to page to.
 */
public class PhoneEvent {

    public String phone;
    public int page;
    public int to;

    public PhoneEvent(String phone, int page, int to) {
        this.phone = phone;
        this.page = page;
        this.to = to;
    }
}
