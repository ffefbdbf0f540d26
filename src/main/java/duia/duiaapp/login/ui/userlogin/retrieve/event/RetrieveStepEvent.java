/*
 * Holds one public int set by the constructor, with no check against the listed values.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Tells the code page of a pager which flow it serves (1 retrieve, 2 register, 3 bind, 4 WeChat account).
 */
public class RetrieveStepEvent {

    public int type;

    public RetrieveStepEvent(int type) {
        this.type = type;
    }
}
