/*
 * Base activity that sets up the window once in onCreate and gives subclasses shared helpers for
 * toasts, a single loading dialog and a no-network message. Window setup removes the title bar,
 * applies the app theme, and then applies three flags: optional ImmersionBar status-bar styling,
 * optional fullscreen, and a forced landscape or portrait orientation. These flags are read only
 * inside onCreate, so a subclass has to change them through the setters before calling
 * super.onCreate. Every touch is also inspected: when an EditText has focus and the touch lands
 * outside it, the soft keyboard is hidden and the field loses focus.
 */
package com.evdanix.qbankbase.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class QbankBaseActivity extends RxAppCompatActivity implements BaseView {

    /**
     * 是否设置状态栏
     */
    public boolean isSetStatusBar = true;
    /**
     * Holds at most one loading dialog. showProgressDialog replaces it and dismissProgressDialog
     * sets it back to null.
     */
    private Dialog progressDialog;
    private boolean mAllowFullScreen = false;             //是否允许全屏
    private boolean isAllowScreenRoate = false;          //是否允许屏幕旋转
    protected ImmersionBar mImmersionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, so the activity still opens, but
        // every step after the failing one is skipped.
        try {
            // The no-title feature is requested both on the platform window and through the
            // AppCompat delegate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            /**
             * 增加主题设置
             */
            setTheme(R.style.OlqbankTheme);
            /**
             * 设置状态栏
             */
            if (isSetStatusBar) {
                steepStatusBar();
            }
            /**
             * 设置是否全屏
             */
            if (mAllowFullScreen) {
                // Fullscreen and orientation are applied only here. With rotation allowed the
                // screen is locked to landscape rather than left free; otherwise it is locked to
                // portrait.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            /**
             * 设置是否可以旋转屏幕
             */
            if (isAllowScreenRoate) {
                //强制为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                //强制为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 修改状态栏
     *
     */
    private void steepStatusBar() {
        // The bar is kept in a protected field so subclasses can adjust the same instance after
        // init.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.qbank_daynight_group1)
                .navigationBarEnable(false)
                .keyboardEnable(false)
                .keyboardEnable(false, 32)
                .init();
    }


    /**
     * 显示Toast信息
     *
     * @param message
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // makeText returns a Toast, so this check always holds and the toast is shown through
        // VdsAgent.showToast.
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }

    }

    /**
     * 显示不可取消的进度条提示框
     */
    @Override
    public void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * 显示进度条提示框
     *
     * @param isCancel
     */
    public void showProgressDialog(final boolean isCancel) {
        // The dialog swallows HOME and SEARCH while it is shown. BACK and other keys pass through,
        // so back-cancelling depends only on isCancel.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听按键
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };

        //显示之前判断
        if (progressDialog != null && progressDialog.isShowing()) {
            // A visible dialog is dismissed first so repeated calls never stack dialogs. A dialog
            // that exists but is hidden is simply replaced.
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new LoadingDialog(this, R.style.LoadingDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(onKeyListener);
        // isCancel governs only back-key cancelling, because outside touches are already disabled
        // above.
        progressDialog.setCancelable(isCancel);
        if (progressDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) progressDialog);
        } else {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置是否允许全屏
     *
     * @param mAllowFullScreen
     */
    public void setAllowFullScreen(boolean mAllowFullScreen) {
        this.mAllowFullScreen = mAllowFullScreen;
    }
    /**
     * 设置是否修改状态栏
     * @param isSetStatusBar
     */
    public void setSteepStatusBar(boolean isSetStatusBar){
        this.isSetStatusBar = isSetStatusBar;
    }

    /**
     * 设置是否可以旋转屏幕
     * @param isAllowScreenRoate
     */
    public void setScreenRoate(boolean isAllowScreenRoate){
        this.isAllowScreenRoate = isAllowScreenRoate;
    }


    @Override
    public void noNetwork() {
        showToast(getString(R.string.qbank_no_network));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        // isShouldHideInput returns true only for a non-null EditText, so view is non-null inside
        // this block.
        if (isShouldHideInput(view, ev)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Turning focusability off and back on drops focus from the field while leaving it
                // focusable for the next tap.
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            }
        }
        // The event is still dispatched, so the tap that closes the keyboard also reaches whatever
        // was touched.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch's raw screen coordinates with the field's window location. Edges are
     * exclusive, so a touch exactly on a border counts as outside. Example: a field at left 10,
     * top 200, size 300x50 keeps the keyboard only for 10<x<310 and 200<y<250. Returns false for
     * null or any non-EditText view.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
