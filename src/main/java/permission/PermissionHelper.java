/*
 * Opens this app's details page in the system settings through startActivityForResult, so that the
 * activity's onActivityResult later receives the request code given to start.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限设置：打开本应用在系统里的设置页（应用详情），用户在那里开关各项权限；返回时带 start 给的请求码。
 */
public class PermissionHelper {
    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    /** 运行时权限 */
    public PermissionHelper runtime() {
        // Returns the same helper unchanged, as does setting; only start acts.
        return this;
    }

    /** 去系统设置页 */
    public PermissionHelper setting() {
        return this;
    }

    public void start(int requestCode) {
        // The data Uri is "package:" followed by the package name, which the settings action uses
        // to pick the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
