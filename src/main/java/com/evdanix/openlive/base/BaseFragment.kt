package com.evdanix.openlive.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * 公开课 Fragment 基类：保存宿主的 Context 与 Activity。
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mContext: Context
    protected var mActivity: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = activity
    }
}
