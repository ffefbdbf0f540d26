/*
 * Base activity for the circle screens. It applies the theme chosen by ThemeHelper before the
 * activity is created, and reports page start, page end, resume and pause to MobclickAgent. It
 * also offers one progress dialog for subclasses to show and dismiss. showProgressDialog dismisses
 * any dialog still showing before creating a new one, and the single progressDialog field tracks
 * only the latest.
 */
package com.example.administrator.circle_of_friends.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.example.administrator.circle_of_friends.LayoutRes;
import com.example.administrator.circle_of_friends.StyleRes;
import com.example.administrator.circle_of_friends.util.ThemeHelper;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EActivity;

@EActivity
public class OlqbankCircleBaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    /**
     * Theme resource id from ThemeHelper, kept after onCreate applies it.
     */
    public int theme;

    // 显示progressDialog
    protected void showProgressDialog() {
        // 返回键监听
        final DialogKeyListener dialogKeyListener = new DialogKeyListener(
                OlqbankCircleBaseActivity.this);
        // 显示进度对话框
        {
            // 判断progressDialog是否为空，是否正在显示
            if (progressDialog != null && progressDialog.isShowing()) {
                // 隐藏progressDialog
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        progressDialog = new ProgressDialog(OlqbankCircleBaseActivity.this,
                StyleRes.ActionSheetDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(dialogKeyListener);
        // The back key may cancel the dialog while outside touches may not; DialogKeyListener also
        // receives its key events.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Set after show(): ProgressDialog installs its own layout when first shown, so content
        // set earlier would be replaced.
        progressDialog.setContentView(LayoutRes.olqbank_cricle_progress_dialog);
    }

    // 隐藏progressDialog
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // 隐藏progressDialog
            progressDialog.dismiss();
            // Cleared so no dismissed dialog stays referenced.
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置主题
        final ThemeHelper themeHelper = new ThemeHelper(OlqbankCircleBaseActivity.this);
        theme = themeHelper.getThemeId();
        // setTheme has to run before super.onCreate and any view inflation, or the views are built
        // with the manifest theme.
        setTheme(theme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The local class name serves as the analytics page name, so each subclass is reported
        // under its own name.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }


}
