/*
 * A plain holder of two public mutable fields, set as given by the constructor; nothing here
 * checks the indices.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * Moves a login pager from page from to page targetIndex; a negative target closes the pager.
 */
public class JumpToIndexEvent {

    public int from;
    public int targetIndex;

    public JumpToIndexEvent(int from, int targetIndex) {
        this.from = from;
        this.targetIndex = targetIndex;
    }
}
