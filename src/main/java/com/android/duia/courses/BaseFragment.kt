/*
 * Abstract fragment base that subclasses extend with initData and getTitle. It collects Rx
 * subscriptions through addDisposable and disposes them in onDestroy. It can inflate an
 * empty-state hint into a chosen container, then show it with setEmptyHint or hide it with
 * hideEmptyHint. initEmptyHint must run after the view exists; until then the hint fields stay
 * null and the show and hide calls do nothing. The hidden flag is saved with the instance state
 * and reapplied through a hide or show transaction when the view is recreated.
 */
package com.android.duia.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.scwang.smartrefresh.layout.api.RefreshHeader

abstract class BaseFragment : Fragment() {

    private var viewCreated = false

    private var emptyHintLayout: ConstraintLayout? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    private var emptyActionImage: ImageView? = null

    var emptyCallback: RefreshHeader? = null

    companion object {
        private const val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }

    /**
     * Holds subscriptions added by subclasses so they end together when the fragment is destroyed.
     */
    private val disposables = CompositeDisposable()

    abstract fun initData()

    protected fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    abstract fun getTitle(): String

    /**
     * Fills the image, text and action icon, then makes the hint visible. A null clickListener
     * hides the action icon instead of wiring it.
     */
    open fun setEmptyHint(
        @DrawableRes image: Int,
        @StringRes text: Int,
        @DrawableRes imageAction: Int,
        clickListener: View.OnClickListener?
    ) {
        emptyImage?.setImageResource(image)
        emptyText?.setText(getString(text))
        emptyActionImage?.setImageResource(imageAction)
        if (null == clickListener) {
            emptyActionImage?.visibility = View.GONE
        }else{
            emptyActionImage?.visibility = View.VISIBLE
            emptyActionImage?.setOnClickListener(clickListener)
        }
        emptyHintLayout?.visibility = View.VISIBLE
    }

    protected fun hideEmptyHint() {
        emptyHintLayout?.visibility = View.GONE
    }

    /**
     * Looks up id in the fragment's view and only acts when it is a ViewGroup. In that case it
     * appends the inflated hint layout and caches its child views, starting hidden. Any failure is
     * caught, and Exceptions are printed. The return is null when no hint was ever set up.
     */
    protected fun initEmptyHint(@IdRes id: Int): ConstraintLayout? {
        kotlin.runCatching {
            val container = view?.findViewById<View?>(id)
            if (container is ViewGroup) {
                LayoutInflater.from(container.context)
                    .inflate(R.layout.ssx_course_layout_empty_hint, container, false)
                    .apply {
                        container.addView(this)
                    }
                emptyHintLayout = view?.findViewById(R.id.ssx_course_cl_empty_hint)
                emptyImage = view?.findViewById(R.id.ssx_course_iv_empty)
                emptyText = view?.findViewById(R.id.ssx_course_tv_empty_hint)
                emptyActionImage = view?.findViewById(R.id.ssx_course_iv_empty_action)
                emptyHintLayout?.visibility = View.GONE
            }
        }.onFailure {
            if (it is Exception) {
                it.printStackTrace()
            }
        }

        return emptyHintLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only if at least one subscription was added; an empty container is left as is.
        if (disposables.size() > 0) {
            disposables.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so onViewCreated can restore whether this fragment was hidden.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Runs only on recreation: it reads the saved flag and commits a hide or show of this
        // fragment through its fragment manager.
        if (savedInstanceState != null) {
            val isSupportHidden: Boolean = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            val ft = fragmentManager?.beginTransaction()
            if (isSupportHidden) {
                ft?.hide(this)
            } else {
                ft?.show(this)
            }
            ft?.commit()
        }
    }

}
