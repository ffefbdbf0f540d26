/*
 * Lancet hook inserted into Activity.onRequestPermissionsResult that records, for each permission
 * in the result, whether the user denied it and asked not to be prompted again. The flag is stored
 * per permission in shared preferences, and the twin call then runs the target method's own body
 * so the activity's normal permission handling still happens.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class RequestPermissionsHook {

    @Insert(mayCreateSuper = false, value = "onRequestPermissionsResult")
    @TargetClass(scope = Scope.ALL, value = "android.app.Activity")
    static void onRequestPermissionsResultHook(H5ToNormalWebViewActivity thisA, int requestCode, String[] permissions, int[] grantResults) {

        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");

        // shouldShowRequestPermissionRationale exists only from API 23, so older systems skip the
        // bookkeeping.
        if (Build.VERSION.SDK_INT >= 23) {
            //iterate permission results
            int permissionsLength = permissions.length;
            for (int loop = 0; loop < permissionsLength; loop++) {

                String permission = permissions[loop];
                int grantResult = grantResults[loop];
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission,0);
                boolean shouldShowRequestPermissionRationale = thisA.shouldShowRequestPermissionRationale(permission);

                boolean denyAndDontAskAgain = false;
                // Denied (-1 is PERMISSION_DENIED), no rationale to show and at least one earlier
                // counted request means the system will no longer prompt, so the flag becomes
                // true.
                if (grantResult == -1 && !shouldShowRequestPermissionRationale && requestPNum>0){//拒绝了且点了不再提醒的
                    denyAndDontAskAgain = true;

                }
                // Written for every permission in the result, so a later grant or plain denial
                // resets the flag to false.
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission,denyAndDontAskAgain);

                Log.d("requestPermissionsProxy","permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy","denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy","requestPNum = "+ requestPNum);

            }
        }

        thisA.onRequestPermissionsResult$___twin___(requestCode, permissions, grantResults);
    }
}
