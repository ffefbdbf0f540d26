package com.evdanix.qbank.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

/**
 * Base of the question bank's fragments. The view is inflated from getLayoutId(); then the
 * presenter hook, the argument hooks, initData, initView, initAdapter, initListener, setupViews
 * and loadData run in that order. Each hook does nothing by default.
 */
abstract class QbankBaseFragment : Fragment() {
    lateinit var mContext: Context
    var mPresenter: QbankBasePresenter? = null
    var mRootView: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        mRootView = if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = createPresenter() ?: createViewModel() ?: initViewModel() ?: obtainViewModel()
        mPresenter?.msgLiveData?.observe(viewLifecycleOwner, Observer { showToast(it) })
        mPresenter?.stateLiveData?.observe(viewLifecycleOwner, Observer { showLoading(it == QbankBasePresenter.STATE_LOADING) })
        val args = arguments
        readArguments(args)
        parseIntentExtras(args)
        handleArguments(args)
        initExtra()
        initData(args)
        initData()
        initView(view)
        initAdapter()
        initListener()
        setupViews()
        loadData()
    }

    open fun getLayoutId(): Int = 0
    open fun getNotTitleLayoutId(): Int = 0
    open fun getNotDataLayoutId(): Int = 0
    open fun getNetErrorLayoutId(): Int = 0

    open fun createPresenter(): QbankBasePresenter? = null
    open fun createViewModel(): QbankBasePresenter? = null
    open fun initViewModel(): QbankBasePresenter? = null
    open fun obtainViewModel(): QbankBasePresenter? = null

    open fun readArguments(bundle: Bundle?) {}
    open fun parseIntentExtras(bundle: Bundle?) {}
    open fun handleArguments(bundle: Bundle?) {}
    open fun initExtra() {}
    open fun initData(bundle: Bundle?) {}
    open fun initData() {}
    open fun initView(view: View) {}
    open fun initAdapter() {}
    open fun initListener() {}
    open fun setupViews() {}
    open fun loadData() {}
    open fun reloadData() {
        loadData()
    }

    open fun showLoading(show: Boolean) {}
    open fun dismissProgressDialog() {}

    open fun onRetry(di: DialogInterface) {
        di.dismiss()
        reloadData()
    }

    fun showToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
