/*
 * Maps Build.BRAND to a Brand value and then to an integer index, recognising only Samsung and
 * Huawei.
 */
package duia.cmic.sso.sdk.device;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class DeviceBrand {

    public enum Brand {
        UNKNOWN,
        SAMSUNG,
        HUAWEI
    }

    static int getBrandIndex() {
        return toBrandIndex(detectBrand());
    }

    private static Brand detectBrand() {
        String brand = Build.BRAND;
        // Matching is case-insensitive but exact, so "HUAWEI" matches while any other brand string
        // gives UNKNOWN.
        if (brand.equalsIgnoreCase("samsung")) {
            return Brand.SAMSUNG;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            return Brand.HUAWEI;
        } else {
            return Brand.UNKNOWN;
        }
    }

    /**
     * Indexes do not follow enum order: HUAWEI gives 0, SAMSUNG gives 1, UNKNOWN gives -1.
     */
    private static int toBrandIndex(Brand brand) {
        switch (brand) {
            case HUAWEI:
                return 0;
            case SAMSUNG:
                return 1;
            default:
                return -1;
        }
    }
}
