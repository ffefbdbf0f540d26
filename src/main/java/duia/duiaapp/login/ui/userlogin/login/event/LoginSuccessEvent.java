package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * Posted when a login succeeded: the login screens still open close themselves.
 */
public class LoginSuccessEvent {
}
