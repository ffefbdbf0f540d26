package com.evdanix.openlive.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * 公开课页面基类：先读参数，再设置布局，最后依次初始化视图、数据和监听。
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initExtra()
        setupContentView()
        initView()
        initData()
        initListener()
    }

    abstract fun setupContentView()

    abstract fun initExtra()

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()
}
