/*
 * Reads and drives the QbankWrongLoadingFooter held by a RecyclerView whose adapter is a
 * FooterWrapperAdapter. getFooterState reports Normal when there is no such adapter or footer.
 * showFooter creates and adds the footer on first use and then scrolls to the end, while
 * updateFooterState only changes a footer that already exists.
 */
package com.evdanix.qbank.utils

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.FooterWrapperAdapter
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter

class WrongFooterHelper {
    companion object {
        fun getFooterState(recyclerView: RecyclerView): QbankWrongLoadingFooter.FooterState {
            val adapter = recyclerView.adapter
            if (adapter != null && adapter is FooterWrapperAdapter) {
                if (adapter.footerViewsCount > 0) {
                    // The wrapper's footer view is expected to be a QbankWrongLoadingFooter, and
                    // the as cast throws otherwise.
                    val footer = adapter.footerView as QbankWrongLoadingFooter
                    return footer.state
                }
            }
            return QbankWrongLoadingFooter.FooterState.Normal
        }

        fun showFooter(
            activity: Activity?,
            recyclerView: RecyclerView,
            minCount: Int,
            state: QbankWrongLoadingFooter.FooterState,
            listener: View.OnClickListener?
        ) {
            if (activity == null || activity.isFinishing) {
                return
            }
            val adapter = recyclerView.adapter
            if (adapter == null || adapter !is FooterWrapperAdapter) {
                return
            }
            // Lists shorter than minCount get no footer: with minCount 10 and 6 wrapped items, the
            // method returns here. wrappedAdapter must be non-null.
            if (adapter.wrappedAdapter!!.itemCount < minCount) {
                return
            }

            if (adapter.footerViewsCount > 0) {
                val footer = adapter.footerView as QbankWrongLoadingFooter
                footer.state = state
                // Only NetWorkError gets the listener, because setting any other state clears the
                // footer's listener inside applyState.
                if (state == QbankWrongLoadingFooter.FooterState.NetWorkError) {
                    footer.setOnClickListener(listener)
                }
            } else {
                val footer = QbankWrongLoadingFooter(activity)
                // A new footer starts as Normal, so requesting Normal leaves its stubs uninflated.
                footer.state = state
                if (state == QbankWrongLoadingFooter.FooterState.NetWorkError) {
                    footer.setOnClickListener(listener)
                }
                adapter.addFooter(footer)
            }

            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }

        fun updateFooterState(
            recyclerView: RecyclerView,
            state: QbankWrongLoadingFooter.FooterState
        ) {
            val adapter = recyclerView.adapter
            if (adapter == null || adapter !is FooterWrapperAdapter) {
                return
            }

            // No footer is added here and no listener is set, so NetWorkError reached through this
            // path keeps whatever listener the footer already has.
            if (adapter.footerViewsCount > 0) {
                val footer = adapter.footerView as QbankWrongLoadingFooter
                footer.state = state
            }
        }
    }
}
