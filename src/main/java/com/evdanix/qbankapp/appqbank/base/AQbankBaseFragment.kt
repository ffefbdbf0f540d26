/*
 * Runs the subclass hooks in onViewCreated and ties the loading dialog to the view lifecycle, so
 * observing stops when the view is destroyed.
 */
package com.evdanix.qbankapp.appqbank.base

import android.os.Bundle
import android.view.View
import com.evdanix.tool_core.base.BaseLazyFragment

/**
 * 题库App的Fragment：参数 → presenter → 视图前数据 → 视图 → 监听 → 数据；首次可见时lazyLoad。
 */
abstract class AQbankBaseFragment : BaseLazyFragment() {
    var presenter: AQbankBasePresenter? = null
        private set

    open fun initArgs(bundle: Bundle?) {}
    open fun createPresenter(): AQbankBasePresenter? = null
    /**
     * Subclasses may override either hook; by default the presenter comes from createPresenter.
     */
    open fun createViewModel(): AQbankBasePresenter? = createPresenter()
    open fun initDataBeforeView(bundle: Bundle?) {}
    abstract fun initView(view: View?)
    open fun initListener() {}
    open fun initData(savedInstanceState: Bundle?) {}
    /** 首次可见时加载，默认同无网页面上的重新加载 */
    open fun lazyLoad() = reloadData()
    open fun refreshBanner() {}

    /** 无网页面上重新加载 */
    open fun reloadData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initArgs(arguments)
        presenter = createViewModel()
        // Uses viewLifecycleOwner rather than the fragment, so observers from an earlier view are
        // removed and a re-created view never gets two of them.
        AQbankLoading(requireContext()).observe(viewLifecycleOwner, presenter)
        initDataBeforeView(arguments)
        initView(view)
        initListener()
        initData(savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onLazyLoad() = lazyLoad()
}
