/*
 * Static getters and setters over one SPUtils file, each key read and written by a matching pair
 * of methods. Values persist until overwritten, and nothing here clears them.
 */
package storage;

import com.blankj.utilcode.util.SPUtils;

/**
 * The pay module's state that outlives the process (PayCreater reads it back on each get), in
 * SharedPreferences "pay_storage".
 */
public class PayStorage {

    /**
     * Looks the file up on every call instead of keeping it in a field.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance("pay_storage");
    }

    public static String loadScene() {
        // String values read as null when never saved; the boolean keys read as false.
        return sp().getString("scene", null);
    }

    public static void saveScene(String scene) {
        sp().put("scene", scene);
    }

    public static boolean loadFromWelcome() {
        return sp().getBoolean("fromWelcome", false);
    }

    public static void saveFromWelcome(boolean fromWelcome) {
        sp().put("fromWelcome", fromWelcome);
    }

    public static String loadSourcePosition() {
        return sp().getString("sourcePosition", null);
    }

    public static void saveSourcePosition(String sourcePosition) {
        sp().put("sourcePosition", sourcePosition);
    }

    public static String loadOrderId() {
        return sp().getString("orderId", null);
    }

    public static void saveOrderId(String orderId) {
        sp().put("orderId", orderId);
    }

    public static boolean loadBookPay() {
        return sp().getBoolean("bookPay", false);
    }

    public static void saveBookPay(boolean bookPay) {
        sp().put("bookPay", bookPay);
    }

    public static boolean loadBookShop() {
        return sp().getBoolean("bookShop", false);
    }

    public static void saveBookShop(boolean bookShop) {
        sp().put("bookShop", bookShop);
    }
}
