/*
 * Gson fills the public fields by name from the server's JSON, and resInfo takes the type argument
 * of the LoginApi method that was called, for example UserInfoEntity for the sign-ins.
 */
package duia.duiaapp.login.core.net;

/**
 * The answer of every login server call: state 0 is success, any other state is refused with stateInfo
 * saying why (-4: this device must be verified by SMS code first); resInfo holds the data.
 */
public class LoginResponse<T> {

    public static final int STATE_OK = 0;
    public static final int STATE_VERIFY_DEVICE = -4;

    public int state;
    public String stateInfo;
    public T resInfo;
}
