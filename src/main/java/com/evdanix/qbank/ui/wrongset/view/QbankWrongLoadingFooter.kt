/*
 * Shows one of three footer views under a list: a loading row with a progress bar, an end-of-list
 * view, or a network error view, each held in a ViewStub until first needed. Setting state calls
 * applyState with animate true, which hides the views that do not belong to the new state and
 * reveals the one that does. Every state except NetWorkError clears the click listener, so a
 * listener attached while in NetWorkError lasts until the next state change.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.qbank.R

class QbankWrongLoadingFooter : RelativeLayout {
    private var loadingLayout: View? = null
    private var networkErrorView: View? = null
    private var endView: View? = null
    private var progressBar: ProgressBar? = null
    private var loadingText: TextView? = null

    enum class FooterState {
        Normal, //正常状态
        TheEnd, //已到达底部
        Loading, //加载中
        NetWorkError //网络错误
    }

    protected var mState: FooterState = FooterState.Normal

    var state: FooterState
        get() = mState
        set(status) {
            applyState(status, true)
        }

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.nqbank_wrong_common_list_footer, this)
        this.setOnClickListener(null)
        // mState already starts as Normal, so applyState returns at its equality check here and no
        // stub is inflated yet.
        applyState(FooterState.Normal, true)
    }

    /**
     * Asking for the current state returns at once without touching any view. For Loading, TheEnd
     * and NetWorkError, animate decides whether the chosen view ends up VISIBLE or GONE, so false
     * leaves it hidden even after inflation.
     */
    fun applyState(status: FooterState, animate: Boolean) {
        if (mState == status) {
            return
        }
        mState = status
        // view whose visibility is set after the branch, and the visibility it gets
        var goneView: View? = null
        var targetVisibility = View.GONE
        when (status) {
            FooterState.Normal -> {
                this.setOnClickListener(null)
                loadingLayout?.visibility = View.GONE
                goneView = endView
                goneView?.visibility = View.GONE
                goneView = networkErrorView
            }
            FooterState.Loading -> {
                this.setOnClickListener(null)
                endView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
                // ViewStub.inflate removes the stub from the hierarchy, so findViewById would no
                // longer find it. The inflated view is cached and the stub is looked up only on
                // first use.
                if (loadingLayout == null) {
                    val viewStub =
                        this.findViewById<View>(R.id.qbank_wrong_footer_loading_viewstub) as ViewStub
                    loadingLayout = viewStub.inflate()
                    progressBar =
                        loadingLayout!!.findViewById<View>(R.id.qbank_wrong_footer_loading_progress) as ProgressBar
                    loadingText =
                        loadingLayout!!.findViewById<View>(R.id.qbank_wrong_footer_loading_text) as TextView
                } else {
                    loadingLayout!!.visibility = View.VISIBLE
                }
                loadingLayout!!.visibility = if (animate) View.VISIBLE else View.GONE
                // progressBar is cached in the same step that inflates loadingLayout, so it is
                // non-null whenever loadingLayout is.
                progressBar!!.visibility = View.VISIBLE
            }
            FooterState.TheEnd -> {
                this.setOnClickListener(null)
                loadingLayout?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
                // Uses the same one-time stub inflation as Loading, and the cached endView is
                // reused afterwards.
                if (endView == null) {
                    val viewStub = this.findViewById<View>(R.id.qbank_wrong_footer_end_viewstub) as ViewStub
                    endView = viewStub.inflate()
                } else {
                    endView!!.visibility = View.VISIBLE
                }
                goneView = endView!!
                if (animate) {
                    targetVisibility = View.VISIBLE
                }
            }
            // Unlike the other states, this branch leaves the click listener alone, so a retry
            // listener set by the caller stays active.
            FooterState.NetWorkError -> {
                loadingLayout?.visibility = View.GONE
                goneView = endView
                goneView?.visibility = View.GONE
                if (networkErrorView == null) {
                    // goneView briefly holds the stub itself and is reassigned to the inflated
                    // view below, before the final visibility write.
                    goneView =
                        this.findViewById<View>(R.id.qbank_wrong_footer_network_error_viewstub) as ViewStub
                    networkErrorView = goneView.inflate()
                } else {
                    networkErrorView!!.visibility = View.VISIBLE
                }
                goneView = networkErrorView!!
                if (animate) {
                    targetVisibility = View.VISIBLE
                }
            }
        }
        goneView?.visibility = targetVisibility
    }
}
