/*
 * Holds one static, writable setting that every caller shares, and nothing here checks what is
 * assigned to it.
 */
package duia.duiaapp.login.core.helper;

/**
 * The login module's server environment: "release", "test" or "rdtest" (picks the agreement pages' hosts).
 */
public class LoginConfig {

    public static String api_env = "release";
}
