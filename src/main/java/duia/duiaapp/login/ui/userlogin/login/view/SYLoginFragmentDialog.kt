/*
 * Presents a one-key phone login as a bottom sheet. It shows the number and authentication label
 * parsed from the JSON in LoginConstants.onekeySYResult, a privacy line with links, and buttons
 * whose clicks are forwarded to the SYLoginListener given to setListener. That JSON must be stored
 * before the view is created, because initDataAfterView reads it during onCreateView. A
 * BehaviorSubject receives a FragmentEvent from each lifecycle callback, so Rx streams can be
 * bound to this fragment through the LifecycleProvider methods. onActivityCreated sets up the
 * sheet: a fixed peek height, no cancel on outside touch, a back key that finishes the host
 * activity, and any drag snapped back to collapsed.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginCommonHelper
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject
import contract.SYLoginListener
import app.utils.StringUtils2

class SYLoginFragmentDialog : BottomSheetDialogFragment(),LifecycleProvider<FragmentEvent>, ClickCallback{
    private var tvClose: TextView? = null
    private var tvOneKeyLogin: TextView? = null
    private var tvChannel: TextView? = null
    private var tvNum: TextView? = null
    private var ivOtherLogin: ImageView? = null
    private var privacyCheckbox: CheckBox? = null
    private var tvPrivacy: TextView? = null
    private var protocolUrl: String? = null
    private var privacyText: String? = null
    private var checkboxRootLayout: RelativeLayout? = null
    private var layoutParent:ConstraintLayout? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Null until setListener is called. Every use is null-checked, so clicks before that do
     * nothing.
     */
    private var listener: SYLoginListener? = null
    /**
     * Holds the latest lifecycle event. Start-type events are emitted after the super call and
     * end-type events before it, so subscribers see the fragment in the matching state.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create<FragmentEvent>()
    /**
     * Ties a stream to the stage at which it was subscribed: RxLifecycleAndroid ends it at the
     * opposite event. For example, a stream started after RESUME completes on PAUSE.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindFragment(
            lifecycleSubject
        )
    }

    /**
     * hide() keeps callers from pushing events into the subject.
     */
    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view's parent is the sheet container. BottomSheetBehavior.from throws if that
        // parent's layout params carry no BottomSheetBehavior.
        if (view != null) {
            val parent = view!!.parent as View
            bottomSheetBehavior = BottomSheetBehavior.from(parent)
            if (null != bottomSheetBehavior) {
                // The peek height is 400 dp in pixels, e.g. 800 px at density 2.0. This is more
                // than the 370 dp view height set in onCreateView.
                bottomSheetBehavior!!.setPeekHeight((400 * context!!.resources.displayMetrics.density).toInt())
            }
            dialog!!.setCanceledOnTouchOutside(false)
            // The lambda's first parameter shadows dialog, so the fragment is captured here to
            // reach its activity.
            val dialog1 = this
            dialog!!.setOnKeyListener { dialog, keyCode, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog1.activity != null) {
                        dialog1.activity!!.finish()
                    }
                }
                // Returning false leaves the key event to the dialog's default handling after the
                // host activity has been told to finish.
                false
            }
            if (null != bottomSheetBehavior) {
                bottomSheetBehavior!!.addBottomSheetCallback(object :BottomSheetBehavior.BottomSheetCallback(){
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        Log.d("BottomSheet", "onSlide=$slideOffset")
                    }

                    // Any drag is answered by forcing STATE_COLLAPSED, so the user cannot drag the
                    // sheet into another state.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        Log.d("BottomSheet", "newState=$newState")
                        // 拖动时恢复为折叠状态
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) getBottomSheetBehavior()?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                })
            }
        }
        // The fragment itself is the dismiss listener, so onDismiss below runs whenever the dialog
        // is dismissed.
        dialog!!.setOnDismissListener(this)
    }

    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)

    }
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // Dismissal allows state loss, and then the listener's finish is called. With no
            // listener, only the sheet closes.
            R.id.sy_tv_close -> {
                dismissAllowingStateLoss()
                listener?.finish()
            }
            R.id.sy_tv_onekeyLogin -> {
                if (checkPrivacyAndNetwork()) {
                    listener?.onOneKeyLogin()
                }
            }
            R.id.sy_iv_otherLogin -> {
                listener?.onOtherLogin()
            }
            // Tapping anywhere on the checkbox row toggles the box. The !! throws if the checkbox
            // was not found in the layout.
            R.id.sy_checkbox_rootlayout -> if (privacyCheckbox!!.isChecked) {
                privacyCheckbox!!.isChecked = false
            } else {
                privacyCheckbox!!.isChecked = true
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    /**
     * Uses the transparent bottom-sheet style when a context is available; otherwise it falls back
     * to the default dialog from super.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else BottomSheetDialog(context!!, R.style.TransparentBottomSheetStyle)
    }

    /**
     * Inflates with LayoutInflater.from(context) instead of the supplied inflater. It gives the
     * root fixed CoordinatorLayout params: full width and 370 dp tall, e.g. 740 px at density 2.0.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // config dialog
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_sy_onekey_login, container, false)
        layoutParent = view.findViewById(R.id.sy_c_onekeyParent)
        // set height
        val params: ViewGroup.LayoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (370 * context!!.resources.displayMetrics.density).toInt()
        )
        view.layoutParams = params
        // ADJUST_NOTHING on both the host activity window and the dialog window stops a soft
        // keyboard from resizing or panning either. activity!! requires the fragment to be
        // attached.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (dialog!!.window != null) {
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        initView(view)
        return view
    }

    @CallSuper
    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    @CallSuper
    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    /**
     * After the default dismissal, the behavior is set to hidden if onActivityCreated found one.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (bottomSheetBehavior != null) bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    @CallSuper
    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    @CallSuper
    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    /**
     * Adds the fragment only if it is not already added and no fragment holds the same tag, so
     * repeated calls leave one sheet. commitAllowingStateLoss lets the add go through even after
     * the host has saved its state.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!this.isAdded) {
            if (manager.findFragmentByTag(tag) == null) {
                val transaction = manager.beginTransaction()
                manager.executePendingTransactions()
                transaction.add(this, tag)
                transaction.commitAllowingStateLoss()
            }
        }
    }
    /**
     * Stores the child views, then fills them from the login result and binds their clicks.
     */
    private fun initView(view: View) {
        tvClose = view.findViewById(R.id.sy_tv_close)
        tvNum = view.findViewById(R.id.sy_tv_num)
        tvOneKeyLogin = view.findViewById(R.id.sy_tv_onekeyLogin)
        ivOtherLogin = view.findViewById(R.id.sy_iv_otherLogin)
        privacyCheckbox = view.findViewById(R.id.sy_privacy_checkbox)
        checkboxRootLayout = view.findViewById(R.id.sy_checkbox_rootlayout)
        tvPrivacy = view.findViewById(R.id.sy_tv_privacy)
        tvChannel = view.findViewById(R.id.sy_tv_channel)
        initDataAfterView()
    }


    /**
     * Parses LoginConstants.onekeySYResult; a missing key gives an empty string through optString.
     * If any step in the try throws, the error is only printed and the texts stay unset, but the
     * click bindings after the try still run.
     */
    private fun initDataAfterView() {
        try {
            Log.e("LoginActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + LoginConstants.onekeySYResult)
            val json = JSONObject(LoginConstants.onekeySYResult)
            val number = json.optString("number")
            var protocolName: String = json.optString("protocolName")
            protocolUrl = json.optString("protocolUrl")
            // The privacy HTML uses protocolName before the keyword rewrite below. The link text
            // therefore keeps the raw name, while tvChannel shows the rewritten label. Colors are
            // inserted as the int values returned by getColor.
            privacyText =
                ("<font color=" + resources.getColor(R.color.cl_onekey_basePrivacy) + ">登录即表同意"
                        + "<font color=" + resources.getColor(R.color.cl_onekey_logintextcolor) + ">" +
                        "<a href= " + protocolUrl + ">" + protocolName + "</a >" +
                        "</font>以及" + "<font color=" + resources.getColor(R.color.cl_onekey_logintextcolor) + ">" +
                        "<a href=\"" + app.config.ServerSetting.url("https://list.example/userAgreement") + "\">用户注册协议</a >" + "</font" +
                        ">和" + "<font color=" + resources.getColor(R.color.cl_onekey_logintextcolor) + ">" +
                        "<a href=\"" + app.config.ServerSetting.url("https://list.example/policy") + "\">隐私条款</a >" + "</font>" + "                  </font>"
                        )
            // The first matching keyword wins, and two different keywords map to the same label. A
            // name with none of the keywords is shown unchanged.
            if (protocolName.contains("联通")) {
                protocolName = "中国联通提供认证服务"
            } else if (protocolName.contains("天翼")) {
                protocolName = "天翼账号提供认证服务"
            } else if (protocolName.contains("电信")) {
                protocolName = "天翼账号提供认证服务"
            } else if (protocolName.contains("移动")) {
                protocolName = "中国移动提供认证服务"
            }
            tvNum?.text = number
            tvChannel?.text = protocolName
            // The !! on tvPrivacy throws into the catch below if the view is missing.
            LoginCommonHelper.interceptHyperLink(tvPrivacy!!, privacyText!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Close is bound with bindClick and the other three targets with bindClickFiltered. All
        // four lead to onClick.
        ViewClickHelper.bindClick(tvClose, this)
        ViewClickHelper.bindClickFiltered(tvOneKeyLogin, this)
        ViewClickHelper.bindClickFiltered(checkboxRootLayout, this)
        ViewClickHelper.bindClickFiltered(ivOtherLogin, this)
    }

    /**
     * The network is checked first, so with no connection only the toast appears, even if the box
     * is unchecked. An unchecked box is reported to the listener rather than toasted. Returns true
     * only when both checks pass.
     */
    private fun checkPrivacyAndNetwork(): Boolean {
        if (!StringUtils2.isNetworkConnected()) {
            ToastUtil.showToast(
                AppContextHelper.getContext().getString(
                    R.string.toast_d_login_nonetwork
                )
            )
            return false
        }
        if (!privacyCheckbox!!.isChecked) {
            if (listener != null) listener!!.onPrivacyUnchecked()
            return false
        }
        return true
    }

    /**
     * Null until onActivityCreated has found the sheet's behavior.
     */
    fun getBottomSheetBehavior(): BottomSheetBehavior<*>? {
        return bottomSheetBehavior
    }

    fun setListener(listener: SYLoginListener?) {
        this.listener = listener
    }

}
