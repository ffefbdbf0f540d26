/*
 * Event carrying the result page address; PayWebActivity receives it.
 */
package pay.webview;

/**
 * Posted when a payment or booking ends: the pay web page closes and opens the result page at url.
 */
public class FinishPayWebEvent {

    public String url;

    public FinishPayWebEvent(String url) {
        this.url = url;
    }
}
