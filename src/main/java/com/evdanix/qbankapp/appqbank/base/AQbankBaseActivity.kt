/*
 * Runs the subclass hooks in a fixed order in onCreate, so views exist before listeners attach and
 * the presenter exists before data loads.
 */
package com.evdanix.qbankapp.appqbank.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * 题库App的Activity：布局 → presenter → 视图 → 监听 → 数据 → 加载。
 */
abstract class AQbankBaseActivity : AppCompatActivity() {
    var presenter: AQbankBasePresenter? = null
        private set
    val context: Context get() = this

    abstract fun getLayoutId(): Int
    open fun createPresenter(): AQbankBasePresenter? = null
    abstract fun initView(view: View?)
    open fun initListener() {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun loadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        presenter = createPresenter()
        // A null presenter from createPresenter means this screen never shows a loading dialog.
        AQbankLoading(this).observe(this, presenter)
        // The decor view is passed, so initView searches the whole window for its views.
        initView(window.decorView)
        initListener()
        initData(savedInstanceState)
        loadData()
    }
}
