/*
 * A plain holder: the constructor stores code and both indices, unchecked, in public fields that
 * receivers may read or change.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Step of the retrieve-password pager: the code was verified, go from page currentIndex to page targetIndex.
 */
public class VcodeEvent {

    public String code;
    public int currentIndex;
    public int targetIndex;

    public VcodeEvent(String code, int currentIndex, int targetIndex) {
        this.code = code;
        this.currentIndex = currentIndex;
        this.targetIndex = targetIndex;
    }
}
