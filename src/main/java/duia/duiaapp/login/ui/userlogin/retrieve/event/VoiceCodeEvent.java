/*
 * Holds one public int set by the constructor, with no range check.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Asks the code page of a pager to send a voice code (type as in RetrieveStepEvent).
 */
public class VoiceCodeEvent {

    public int type;

    public VoiceCodeEvent(int type) {
        this.type = type;
    }
}
