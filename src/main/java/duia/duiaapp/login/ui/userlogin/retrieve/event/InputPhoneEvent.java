/*
 * A plain holder whose constructor stores phone and both indices unchecked; the fields are public,
 * and only phone also has a getter.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Step of the retrieve-password pager: a code was sent to phone, go from page currentIndex to page targetIndex.
 */
public class InputPhoneEvent {

    public String phone;
    public int currentIndex;
    public int targetIndex;

    public InputPhoneEvent(String phone, int currentIndex, int targetIndex) {
        this.phone = phone;
        this.currentIndex = currentIndex;
        this.targetIndex = targetIndex;
    }

    public String getPhone() {
        return phone;
    }
}
