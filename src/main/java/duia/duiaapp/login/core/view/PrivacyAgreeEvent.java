package duia.duiaapp.login.core.view;

/**
 * Posted (sticky) when the user agrees to the privacy statement in PrivacyGuideDialog.
 */
public class PrivacyAgreeEvent {
}
