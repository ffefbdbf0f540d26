package duia.duiaapp.login.core.view;

/**
 * Posted (sticky) when the user refuses the privacy statement in PrivacyGuideDialog: the app exits.
 */
public class ExitAppEvent {
}
