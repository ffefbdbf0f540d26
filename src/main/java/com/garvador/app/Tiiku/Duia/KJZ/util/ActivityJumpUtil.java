/*
 * Opens pages by scheme, by class, or by adding a fragment to a container.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.tool_core.helper.ActionDispatcher;

/**
 * 按scheme打开其他模块的页面，如 duia/login：登录
 */
public class ActivityJumpUtil {

    /** 打开scheme(host/path)对应的页面，bundle里带上来源场景与位置 */
    public static boolean jumpToModule(Context context, String host, String path, String type, Bundle bundle,
                                       String scene, String position) {
        // The caller's bundle is written to directly, so its type, scene and position keys are
        // replaced.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putString("type", type);
        extras.putString("scene", scene);
        extras.putString("position", position);
        // Only the path is checked. Any path other than "login" returns false and opens nothing.
        if ("login".equals(path)) {
            return ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, extras);
        }
        return false;
    }

    /** 打开本应用的一个页面 */
    public static void jumpTo(Context context, Class<?> target) {
        context.startActivity(new Intent(context, target));
    }

    /** 把fragment放进页面的一个容器 */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commit runs asynchronously, and the fragment is not added to the back stack, so Back
        // does not remove it.
        manager.beginTransaction().add(containerId, fragment).commit();
    }
}
