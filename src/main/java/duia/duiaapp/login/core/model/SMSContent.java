/*
 * Carries one code from an SMS reader to the screen that fills it in, in a public field that can
 * be written.
 */
package duia.duiaapp.login.core.model;

/**
 * A code read from an incoming SMS, filled into the code field.
 */
public class SMSContent {

    public String dynamicCode;

    public SMSContent(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }
}
