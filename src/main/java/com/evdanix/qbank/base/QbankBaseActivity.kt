/*
 * Gives every question bank screen one fixed start-up sequence. It picks a model from the first
 * presenter hook that returns one and turns the model's messages into toasts. It then reads the
 * intent extras, sets the layout and status bar, and calls the view, listener and loading hooks in
 * turn. Subclasses fill only the hooks they need. The retry and reload methods all chain down to
 * loadData, so a screen that overrides loadData is covered on every retry path. A single progress
 * dialog is created on first use and reused after that.
 */
package com.evdanix.qbank.base

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Base of the question bank's screens. onCreate runs the hooks in this order: the presenter hook,
 * the intent hooks, initDataBeforeView, the layout, applyTheme (and the status bar colour), initData(bundle),
 * initView, initViews, initTabSwitch, initAdapter, setupChart (by default initChart), initBanner, playDashboardAnimation, setupViews, initDataAfterView, initListener, initOther, initData(),
 * loadData, loadReport, loadPosterImage, onLoadData.
 * Screens override the hooks under the names they use; each hook does nothing by default.
 */
abstract class QbankBaseActivity : RxAppCompatActivity() {
    /**
     * Set to this activity at the start of onCreate; being lateinit, reading it before then
     * throws.
     */
    lateinit var mContext: Context
    /**
     * Holds the model chosen in onCreate, or null when every presenter hook returns null, so
     * screens must null-check it.
     */
    var mPresenter: QbankBasePresenter? = null
    /**
     * Set to the android.R.id.content frame after setContentView, so it holds the inflated layout,
     * or an empty frame when the layout id was 0.
     */
    var mRootView: View? = null

    /** The status bar of the screen, under the names the screens use. */
    val mImmersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }
    /**
     * Both aliases return the same lazy instance, so a colour set through one is seen through the
     * other names.
     */
    val statusBar: ImmersionBar get() = mImmersionBar
    val statusBarHelper: ImmersionBar get() = mImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // The hooks are tried in this order and the first non-null result wins. For example, a
        // screen overriding both createPresenter and getPresenter gets createPresenter's model,
        // and getPresenter is never called.
        mPresenter = createPresenter() ?: createViewModel() ?: initViewModel() ?: bindViewModel() ?: getPresenter()
        // The activity is the lifecycle owner, so the observer is removed on destroy. While the
        // screen is started, every message the model posts becomes a short toast.
        mPresenter?.msgLiveData?.observe(this, Observer { showToast(it) })
        val extras = intent?.extras
        initIntent(extras)
        readArguments(extras)
        initDataBeforeView(savedInstanceState)
        val layoutId = getLayoutId()
        // A layout id of 0 means the base sets no content view.
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        applyTheme()
        // A value of 0 leaves the status bar untouched. Any other value is passed to ImmersionBar
        // as the colour and applied with init.
        if (getStatusBarColorRes() != 0) {
            mImmersionBar.statusBarColor(getStatusBarColorRes()).init()
        }
        mRootView = findViewById(android.R.id.content)
        initData(savedInstanceState)
        initView(mRootView)
        initViews()
        initTabSwitch()
        initAdapter()
        setupChart()
        initBanner()
        playDashboardAnimation()
        setupViews()
        initDataAfterView()
        initListener()
        initOther()
        initData()
        loadData()
        loadReport()
        loadPosterImage()
        onLoadData()
    }

    /** The pages bind the views to non-null fields, as before appcompat marked this nullable. */
    override fun <T : View> findViewById(id: Int): T = unchecked(super.findViewById<T>(id))

    /**
     * The cast to R is unchecked, so the found view is returned as whatever type the caller asks
     * for.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <R> unchecked(view: Any?): R = view as R

    /**
     * getLayoutId falls back to getActivityLayoutId, so a screen may override either name; both
     * give 0, meaning no layout, by default.
     */
    open fun getLayoutId(): Int = getActivityLayoutId()
    open fun getActivityLayoutId(): Int = 0

    /** Layout shown in place of the content when a paper has no questions. */
    open fun getLayoutResId(): Int = 0

    open fun createPresenter(): QbankBasePresenter? = null
    open fun createViewModel(): QbankBasePresenter? = null
    open fun initViewModel(): QbankBasePresenter? = null
    open fun bindViewModel(): QbankBasePresenter? = null
    open fun getPresenter(): QbankBasePresenter? = null

    open fun initIntent(bundle: Bundle?) {}
    open fun readArguments(arguments: Bundle?) {}
    open fun initDataBeforeView(savedInstanceState: Bundle?) {}
    open fun applyTheme() {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initView(view: View?) {}
    open fun initViews() {}
    open fun initTabSwitch() {}
    open fun initAdapter() {}
    open fun setupViews() {}
    open fun initDataAfterView() {}
    open fun initListener() {}
    open fun initData() {}
    open fun loadData() {}
    open fun onLoadFinished() {}
    open fun initOther() {}
    open fun initChart() {}
    /**
     * By default setupChart runs initChart, so a screen that overrides setupChart without calling
     * initChart skips it.
     */
    open fun setupChart() = initChart()
    open fun initBanner() {}
    open fun playDashboardAnimation() {}
    open fun loadReport() {}
    open fun loadPosterImage() {}
    /**
     * Falls back to getStatusBarColor, which is 0, so status bar colouring stays off unless one of
     * the two is overridden.
     */
    open fun getStatusBarColorRes(): Int = getStatusBarColor()

    private var progressDialog: ProgressDialog? = null

    /** A waiting dialog over the screen, until dismissProgressDialog. */
    fun showProgressDialog() {
        // The dialog is built once and then reused, so repeated calls show the same instance and
        // one dismiss hides it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply { setMessage("加载中...") }
        }
        progressDialog?.show()
    }

    /**
     * Does nothing if showProgressDialog was never called, since the dialog is still null.
     */
    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }
    open fun onLoadData() {}
    /**
     * Every retry path ends here: onRetry(dialog) calls onRetry, which calls reload, then
     * reloadData, then loadData.
     */
    open fun reloadData() {
        loadData()
    }

    open fun getStatusBarColor(): Int = 0
    open fun isStatusBarDarkFont(): Boolean = true
    open fun shouldShowStatusBar(): Boolean = true

    open fun onRetry() {
        reload()
    }

    /** The pages' spelling of a retry: loads the page again. */
    open fun reload() {
        reloadData()
    }

    /**
     * Closes the dialog first, then runs the same chain as onRetry().
     */
    open fun onRetry(dialog: DialogInterface) {
        dialog.dismiss()
        onRetry()
    }

    open fun onError() {}

    /** The layout of a page that is also shown as a fragment without its title bar. */
    open fun getFragmentLayoutId(): Int = 0
    open fun getNotTitleLayoutId(): Int = 0
    /**
     * Falls back to getNotTitleLayoutId, so either spelling can be overridden; both give 0 by
     * default.
     */
    open fun getNoTitleLayoutId(): Int = getNotTitleLayoutId()
    open fun isShowNoTitleLayout(): Boolean = false

    /** The page became visible to the user again. */
    open fun onVisible() {}
    open fun showNetworkError() {}

    /**
     * Uses the activity as its context; onCreate wires it to the model's message LiveData.
     */
    fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
