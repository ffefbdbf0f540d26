/*
 * Gives subclasses a fixed startup order and one shared loading dialog. onCreate caches resources
 * and always requests a title-less window, also going fullscreen when fullscreen is set. It then
 * runs the five abstract hooks in the order initVariables, loadData, initView, initData,
 * initListener. showLoadingDialog replaces any dialog already showing, and dismissLoadingDialog
 * and onDestroy close it.
 */
package com.evdanix.r_zhibo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import com.evdanix.r_zhibo.ResourceIds;

/**
 * 1.引导用户做一系列的初始化操作  2.告诉用户初始化顺序
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Resources resources;
    /**
     * This is only read inside onCreate, so a subclass must set it before BaseActivity.onCreate
     * runs or it has no effect.
     */
    public boolean fullscreen;
    /**
     * Only one dialog is held; showing a new one drops the reference to the old.
     */
    private ProgressDialog progressDialog;

    public BaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        // requestWindowFeature must be called before content is added, which is why the window
        // setup comes before all hooks.
        if (fullscreen) {
            setFullscreen(true);
        } else {
            setFullscreen(false);
        }
        initVariables();
        // loadData runs before initView, so per its doc anything it loads must not be shown until
        // the views exist.
        loadData();
        initView();
        initData();
        initListener();
    }

    public void setFullscreen(boolean flag) {
        if (flag) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog still showing as the activity goes away.
        dismissLoadingDialog();
    }

    /**
     * 初始化变量
     */
    public abstract void initVariables();

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * 每个界面呈现的初始数据
     */
    public abstract void initData();

    /**
     * 开始加载数据 注：数据需要在控件实例化后才可以显示
     */
    public abstract void loadData();

    /**
     @param message 显示消息文字
     */
    public void showLoadingDialog(String message) {
        DialogInterface.OnKeyListener onkeylistener = new DialogInterface.OnKeyListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The home and search keys are consumed so they do not reach the dialog; all other
                // keys, including back, fall through, and with setCancelable(true) back can still
                // cancel it.
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        // A dialog that is still showing is closed first; one that was already cancelled is simply
        // replaced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this, ResourceIds.style.MyDialog1);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(onkeylistener);
        progressDialog.setCancelable(true);
        progressDialog.show();
        View view = View.inflate(this, ResourceIds.layout.dialog_loading_process,
                null);
        // The layout is set after show so it replaces the content ProgressDialog installs when
        // first shown.
        progressDialog.setContentView(view);
        // A null or empty message falls back to the default text.
        if (message != null && !message.equals("")) {
            TextView textView = (TextView) view
                    .findViewById(ResourceIds.id.tv_show);
            textView.setText(message);
        } else {
            TextView textView = (TextView) view
                    .findViewById(ResourceIds.id.tv_show);
            textView.setText("加载中...");
        }
    }

    public void dismissLoadingDialog() {
        // The checks make repeated calls harmless; a dialog that was cancelled but is no longer
        // showing stays referenced until the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
