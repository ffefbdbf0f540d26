// Stand-in for the China Mobile one-key login SDK's resource lookup (ResourceUtils): a resource id by its name in the
// app's own package.
package duia.cmic.sso.sdk.utils;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
