// Stand-in for GrowingIO's auto-track hooks (com.growingio.android.sdk.agent.VdsAgent), the calls its build step wove into
// the code: the show/set hooks stand in place of the call they wrap, so each performs it; the event hooks log to the
// Android log, there being no GrowingIO service here.
package com.growingio.android.sdk.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class VdsAgent {
    private static final String TAG = "VdsAgent";

    public static void onClick(Object host, View view) {
        Log.v(TAG, "click " + host.getClass().getSimpleName() + " " + view.getId());
    }

    public static void onCheckedChanged(Object host, CompoundButton button, boolean checked) {
        Log.v(TAG, "checked " + host.getClass().getSimpleName() + " " + button.getId() + " " + checked);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.v(TAG, "new intent " + activity.getClass().getSimpleName());
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentTransaction transaction, String tag) {
        fragment.show(transaction, tag);
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int x, int y) {
        window.showAsDropDown(anchor, x, y);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
