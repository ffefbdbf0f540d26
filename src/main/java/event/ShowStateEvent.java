package event;

/**
 * Forbids or allows pop-ups while the login and privacy pages are open.
 */
public class ShowStateEvent {
    public enum State {
        FORBID_SHOW, ALLOW_SHOW
    }

    private final State state;

    public ShowStateEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
