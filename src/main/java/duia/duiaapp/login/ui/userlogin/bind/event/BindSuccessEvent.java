package duia.duiaapp.login.ui.userlogin.bind.event;

/**
 * Step of the bind-phone pager: the phone is bound (partnerId), go from page fromIndex to page targetIndex.
 */
public class BindSuccessEvent {

    public String partnerId;
    public int fromIndex;
    public int targetIndex;

    public BindSuccessEvent(String partnerId, int fromIndex, int targetIndex) {
        this.partnerId = partnerId;
        this.fromIndex = fromIndex;
        this.targetIndex = targetIndex;
    }
}
