/*
 * Asks for runtime permissions and reports through one callback. Permissions that are already
 * granted are never requested. The rest are handed to a viewless fragment added to the activity;
 * the fragment asks when it starts, reports the result and then removes itself.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：都已授权时直接回调onGranted；否则在页面上申请，结果回调onGranted或onDenied(未授权的权限)；
 * 申请被中断或取消时结果为空，按未授权回调。
 * 不是FragmentActivity的上下文无法申请，按未授权回调。
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }

    /**
     * Results for this code come back to the fragment that made the request.
     */
    private static final int REQUEST_CODE = 0x5e7;

    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        // An empty permission list leaves nothing denied, so onGranted is called at once.
        List<String> denied = denied(context, permissions);
        if (denied.isEmpty()) {
            callback.onGranted();
        } else if (context instanceof FragmentActivity) {
            // The callback and the permissions to ask for travel in the fragment's fields.
            // commitAllowingStateLoss keeps the add from throwing once the activity has saved its
            // state.
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            fragment.permissions = denied.toArray(new String[0]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "PermissionUtil").commitAllowingStateLoss();
        } else {
            callback.onDenied(denied);
        }
    }

    private static List<String> denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    /** 无界面的Fragment，代为申请权限并接收结果 */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // Clearing the array after the request stops a later onStart, such as on return from
            // the system dialog, from asking again.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perms[i]);
                }
            }
            if (callback != null) {
                // An interrupted request returns empty arrays; without the length check, an empty
                // denied list would read as all granted. Such a request goes to onDenied with an
                // empty list instead.
                if (perms.length > 0 && denied.isEmpty()) {
                    callback.onGranted();
                } else {
                    callback.onDenied(denied);
                }
            }
            // Each fragment serves one request and then leaves the activity.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
