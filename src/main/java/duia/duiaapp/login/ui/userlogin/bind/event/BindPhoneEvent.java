package duia.duiaapp.login.ui.userlogin.bind.event;

/**
 * Step of the bind-phone pager: a code was sent to phone, go from page fromIndex to page targetIndex.
 */
public class BindPhoneEvent {

    public String phone;
    public int fromIndex;
    public int targetIndex;

    public BindPhoneEvent(String phone, int fromIndex, int targetIndex) {
        this.phone = phone;
        this.fromIndex = fromIndex;
        this.targetIndex = targetIndex;
    }
}
