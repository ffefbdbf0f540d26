/*
 * Maps action codes to activity class names and opens those activities from the application
 * context. createIntent builds the intent for any code, and dispatch starts it only when the code
 * is in TARGETS. getIntent, getSchemeIntent and jumpByScheme just forward to those two.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 按动作号打开页面：动作号对应页面的类名，启动时带上extras。没有对应页面的动作号不打开任何页面。
 */
public class ActionDispatcher {

    /** 过期班级 */
    public static final int PAST_CLASSES = 61544;
    /** 模考报名 */
    public static final int MOCK_EXAM = 61576;
    /** 公开课列表 */
    public static final int OPEN_CLASSES = 61559;
    /** 登录 */
    public static final int LOGIN = 61591;
    /** 首页 */
    public static final int MAIN = 61593;

    /**
     * Targets are stored as class-name strings, so the target activities are found at launch time
     * rather than referenced as classes here.
     */
    private static final Map<Integer, String> TARGETS = new HashMap<>();

    static {
        TARGETS.put(PAST_CLASSES, "com.evdanix.ai_class.ui.home.PastClassesActivity");
        TARGETS.put(MOCK_EXAM, "com.evdanix.mock.view.MockExamOrderActivity");
        TARGETS.put(OPEN_CLASSES, "com.evdanix.openlive.view.OpenLiveActivity");
        TARGETS.put(LOGIN, "duia.duiaapp.login.ui.userlogin.login.view.LoginActivity");
        TARGETS.put(MAIN, "com.evdanix.qbankapp.AQbankMainActivity");
    }

    /** 打开动作对应页面的Intent(新任务)；没有对应页面时Intent不指向任何页面 */
    public static Intent createIntent(int action, Bundle extras) {
        Context context = AppContextHelper.getContext();
        Intent intent = new Intent();
        String target = TARGETS.get(action);
        if (target != null) {
            intent.setClassName(context, target);
        }
        // The context is the Application, not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static Intent getIntent(int action, Bundle extras) {
        return createIntent(action, extras);
    }

    public static Intent getSchemeIntent(int action, Bundle extras) {
        return createIntent(action, extras);
    }

    /** 打开动作对应的页面，返回是否打开了 */
    public static boolean dispatch(int action, Bundle extras) {
        // Unknown codes return false before any intent is built. For example, dispatch(12345,
        // extras) opens nothing, while dispatch(LOGIN, null) starts the login page with no extras.
        if (!TARGETS.containsKey(action)) {
            return false;
        }
        AppContextHelper.getContext().startActivity(createIntent(action, extras));
        return true;
    }

    public static boolean jumpByScheme(int action, Bundle extras) {
        return dispatch(action, extras);
    }
}
