/*
 * Activity base built on RxAppCompatActivity, so subclasses can bind requests to their lifecycle.
 * onCreate calls the abstract hooks in a fixed order. A single lazily created progress dialog is
 * reused and is dismissed on destroy.
 */
package com.garvador.app.Tiiku.Duia.KJZ.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 页面基类：依次设置布局、读取资源与参数、找控件、设监听、开始操作；页面自己处理点击。
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 随身学的页面用Fresco显示图片，由它们的基类保证Fresco已初始化
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        // The layout comes first so initView can find views, and resources are read before views.
        // Listeners are set after the views they attach to, and the work starts last, once
        // everything is ready.
        setContentLayout();
        initResources();
        initView();
        initListener();
        initOpration();
    }

    /** 设置布局 */
    public abstract void setContentLayout();

    /** 找控件 */
    public abstract void initView();

    /** 设监听 */
    public abstract void initListener();

    /** 开始操作（加载数据、网页） */
    public abstract void initOpration();

    /** 读取参数与资源 */
    public abstract void initResources();

    /** 显示加载框，message为空时显示"加载中..." */
    public void showProgressDialog_SSX(String message) {
        // A dialog shown for a finishing activity would have no valid window, so the call is
        // ignored.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message == null || message.isEmpty() ? "加载中..." : message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog does not outlive the window of the destroyed
        // activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
