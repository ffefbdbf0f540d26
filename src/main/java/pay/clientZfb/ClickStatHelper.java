/*
 * Each constant carries the scene string sent with pay statistics, which is identical to its name.
 */
package pay.clientZfb;

/**
 * Page types that the pay statistics name as the scene a purchase starts from.
 */
public enum ClickStatHelper {
    homePage("homePage");

    private final String type;

    ClickStatHelper(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
