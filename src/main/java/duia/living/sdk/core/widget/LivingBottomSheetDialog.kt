/*
 * Shows a goods-detail page as a draggable bottom sheet: a GoodsDetailFragment is embedded in the
 * sheet and coordinated with a header view that the caller supplies. setDialogHeight must run
 * before the dialog is shown, because onCreateDialog sizes the content from height and
 * onCreateView sizes the sheet from totalHeight. onCreateDialog inflates the layout and commits
 * the child fragment, and onCreateView then wires the BottomSheetBehavior. The slide callback
 * drives header alpha, status-bar colour, content height, the page's JavaScript hook and
 * cancelability from the slide offset. Each lifecycle override also pushes a FragmentEvent into a
 * subject, so Rx streams can be bound to this dialog.
 */
package duia.living.sdk.core.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar

import duia.living.sdk.R
import duia.living.sdk.core.helper.init.LivingConstants
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.utils.DialogUtil
import duia.living.sdk.core.utils.NotchUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle

import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import pay.fragment.GoodsDetailFragment

import app.utils.StringUtils2

import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ViewClickHelper

import com.google.android.material.animation.ArgbEvaluatorCompat

/**
 * Also acts as an RxLifecycle LifecycleProvider, so callers can end their streams on this dialog's
 * fragment events.
 */
class LivingBottomSheetDialog : BottomSheetDialogFragment() , LifecycleProvider<FragmentEvent> {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a late bindUntilEvent
     * still sees the current state.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()
    /**
     * Collapsed (peek) height in pixels, with the navigation bar height already subtracted by
     * setDialogHeight.
     */
    private var height = 0
    /**
     * Expanded height in pixels. It is used for the sheet's own height and for the content height
     * while the sheet is dragged or expanded.
     */
    var totalHeight = 0

    var bottomSheetDialog: BottomSheetDialog? = null
    var fragment:GoodsDetailFragment? = null

    var viewContent:View?=null
    private var ll_top :ViewGroup? = null

    var webView:WebView?=null
     var comId:String?=null
     var hideBottom: Boolean = false

    override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent<T, FragmentEvent>(lifecycleSubject, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment is committed synchronously in onCreateDialog, so its WebView can already be
        // read here.
        webView = fragment?.getWebView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)

        // Must run in onCreate, before onCreateDialog builds the dialog, so the bottom-sheet
        // background style applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.StyleBottomSheetDialogBg)

        Log.e("DialogMore","onCreate。。。。。。")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {


        val dialog =  super.onCreateDialog(savedInstanceState)
        viewContent = LayoutInflater.from(context).inflate(R.layout.layout_item_dialog_more,null)
        // BottomSheetDialog wraps the content in its design_bottom_sheet FrameLayout, which is why
        // the cast below to FrameLayout.LayoutParams holds.
        dialog.setContentView(viewContent!!)
        (viewContent?.layoutParams as FrameLayout.LayoutParams).height = height
        viewContent?.requestLayout()
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        fragment = GoodsDetailFragment()
         val bundle:Bundle = Bundle()
         // Login and product data are read from the shared LVDataTransfer singleton and passed to
         // the page as fragment arguments.
         bundle.putInt("skuId", LVDataTransfer.getInstance().lvData.skuID)
        bundle.putInt("userId", LVDataTransfer.getInstance().lvData.userID)
        bundle.putString("psw", LVDataTransfer.getInstance().lvData.userPassWord)
        bundle.putString("token", LVDataTransfer.getInstance().lvData.threeLoginToken)
        bundle.putString(
            "deviceId",
            StringUtils2.getDeviceId(AppContextHelper.getContext())
        )
        bundle.putBoolean("isShowClose", true)
           // Night mode is the inverse of the skin status flag.
           bundle.putBoolean(
               "openNightMode",
               !LVDataTransfer.getInstance().dataBean.isSkinStatus
           )
        bundle.putString("comId", comId)
        bundle.putString("urlType", "2")
        fragment?.arguments = bundle
        transaction.add(R.id.ll_container_gooddetail, fragment!!)
        // Commits synchronously, so the fragment is attached before setInitialState below and
        // before onActivityCreated reads its WebView. It also skips the exception a normal commit
        // would throw after state is saved.
        transaction.commitNowAllowingStateLoss()

        fragment?.setInitialState(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        activity?.let { ImmersionBar.with(it).reset().init() }

        DialogUtil.setLightStatusBar(activity,true)
        Log.e("DialogMore","onCreateView。。。。。。")
        // The sheet is wired only once per instance, so listeners are not added twice if the view
        // is created again.
        if(bottomSheetDialog==null){

            bottomSheetDialog = dialog as BottomSheetDialog


            dialog?.window?.let {
               // Clears the sheet container's default background, so only the inflated content is
               // drawn.
               it.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.background = ColorDrawable(Color.TRANSPARENT)
            }

            val bottomSheet:FrameLayout? = bottomSheetDialog?.delegate?.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
            // Collapsed, the sheet shows height pixels. Fully expanded, it reaches totalHeight
            // because the container is given that height.
            behavior.setPeekHeight(height)
            bottomSheet.layoutParams.height = totalHeight
            Log.e("DialogMore","heightmdmadfa:$height")
            behavior.setHideable(true)
            behavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback(){

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    // Offset runs from 0 when collapsed to 1 when expanded, so the header fades in
                    // while the sheet is pulled up.
                    ll_top?.alpha = slideOffset
                    Log.e("ly","hhhhhhhhhhhhhhhhhhhhhhhh:$slideOffset")
                    val statusWriteBlack = slideOffset==0f
                    // Blends the status bar from black to white. At offset 0.5 the result is a mid
                    // grey, and the reverse blend below is computed but not used.
                    val resultColor = ArgbEvaluatorCompat.getInstance().evaluate(slideOffset, Color.BLACK, Color.WHITE) as Int
                    val resultBlackColor =         ArgbEvaluatorCompat.getInstance().evaluate(slideOffset, Color.WHITE, Color.BLACK) as Int
                    // Dark status-bar font is requested only at exactly 0, the collapsed position.
                    activity?.let { ImmersionBar.with(it).statusBarDarkFont(statusWriteBlack).statusBarColorInt(resultColor).init() }

                    if(viewContent!=null)
                    {

                    // While dragging, the content is grown to the full height so the page fills
                    // the sheet as it moves.
                    if(slideOffset>0 && slideOffset <1){
                        webView?.evaluateJavascript("Hybrid.appPayHide('0')") { value ->

                        }

                        fragment?.setPayHidden(false)
                        if (viewContent?.measuredHeight == totalHeight){
                            // Returning here also skips the setCancelable call at the end of
                            // onSlide.
                            return
                        }
                        (viewContent?.layoutParams as FrameLayout.LayoutParams).height = totalHeight
                        viewContent?.requestLayout()

                    } else if(slideOffset==0f) {

                        // Collapsed: the status bar turns black, and the decor flags are replaced
                        // by the light-status-bar flag alone, because this is an assignment, not
                        // an OR.
                        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        dialog?.window?.statusBarColor = Color.BLACK
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            val decor = dialog?.window?.decorView
                            decor!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }

                        activity?.let {
                            ImmersionBar.with(it)
                                .reset()
                                .init()
                        }

                        // The early return keeps repeated 0-offset callbacks from resizing the
                        // content or calling the script again.
                        if ((viewContent?.layoutParams as FrameLayout.LayoutParams).height == height){
                            return
                        }
                        (viewContent?.layoutParams as FrameLayout.LayoutParams).height = height
                        viewContent?.requestLayout()
                        fragment?.setPayHidden(false)

                        // After 100 ms the page's Hybrid.appPayHide is called with '1', once the
                        // content has been shrunk back.
                        ViewClickHelper.delay(TimeUnit.MILLISECONDS, 100L, { }) {

                            webView?.evaluateJavascript("Hybrid.appPayHide('1')") { value ->

                            }
                        }

                    } else if(slideOffset== 1f){
                        // Expanded: white status bar, full-height content, and 100 ms later the
                        // script call plus setPayHidden(true).
                        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        dialog?.window?.statusBarColor = Color.WHITE
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            val decor = dialog?.window?.decorView
                            decor!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        (viewContent?.layoutParams as FrameLayout.LayoutParams).height = totalHeight
                        viewContent?.requestLayout()
                        ViewClickHelper.delay(TimeUnit.MILLISECONDS, 100L, { }) {

                            webView?.evaluateJavascript("Hybrid.appPayHide('1')") { value ->

                            }

                            fragment?.setPayHidden(true)

                        }
                    } else if(slideOffset < 0f){


                        // A negative offset means the sheet is moving toward hidden, so the
                        // immersion bar is reset.
                        activity?.let { ImmersionBar.with(it).reset().init() }

                    }

                    }
                    // The sheet counts as cancelable only when fully collapsed. At any other
                    // offset, outside touches are passed to the activity by setCancelable.
                    setCancelable(slideOffset==0f)

                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {

                }

            })
            bottomSheetDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                Log.e("DialogMore","dismiss")

                // Hides the caller's header again, then removes this fragment so a dismissed
                // dialog does not stay in the fragment manager.
                ll_top?.alpha = 0F
                ll_top?.visibility = View.GONE
                activity?.let { ImmersionBar.with(it).reset().init() }

                fragmentManager?.beginTransaction()?.remove(this@LivingBottomSheetDialog)?.commit()
            })

            // The header's back icon dismisses the sheet, which runs the dismiss listener above.
            ll_top?.findViewById<AppCompatImageView>(R.id.iv_back_)?.setOnClickListener {

                bottomSheetDialog?.dismiss()

            }

            ll_top?.findViewById<AppCompatImageView>(R.id.iv_right)?.setOnClickListener {
                fragment?.onRightIconClick()

            }
            // The page reports its title through this listener, and it is shown in the header
            // text.
            fragment?.setTitleListener { value ->
                ll_top?.findViewById<AppCompatTextView>(R.id.tv_goodsTitle)?.text = value
            }

        }

        // The visible content comes from the view set in onCreateDialog, not from a view created
        // here.
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    @CallSuper
    override fun onDestroy() {
        // End events go out before super and start events after it, so bound streams stop before
        // teardown and start only once the fragment is ready.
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

    /**
     * Does not call super. Instead it changes the touch_outside listener, which the bottom sheet
     * uses for tap-to-cancel.
     */
    override fun setCancelable(cancelable: Boolean) {
        if (!cancelable) {
            // Outside touches are shifted to screen coordinates and passed on to the activity
            dialog!!.window!!.decorView.findViewById<View>(R.id.touch_outside).setOnTouchListener { v, event ->
                Log.e("DialogMore","setOnTouchListener？？？？？？？？？")
                // The touch is offset by the view's on-screen top plus actionBarHeight, so that it
                // arrives in the activity's coordinates.
                val location = intArrayOf(0, 0)
                v.getLocationOnScreen(location)
                val typedValue = TypedValue()
                val actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
                val matrix = Matrix()
                matrix.setTranslate(0f, (location[1] + actionBarHeight).toFloat())
                event.transform(matrix)
                activity!!.dispatchTouchEvent(event)
                // Returning true consumes the touch, so the dialog does not treat it as a tap
                // outside.
                true
            }
        } else {
            // Returning false lets the default outside-tap handling run, which can cancel the
            // dialog.
            dialog!!.window!!.decorView.findViewById<View>(R.id.touch_outside).setOnTouchListener { v, event -> false }
        }
    }


     /**
      * Returns this so it can be chained before show. It stores the caller's header, which
      * onCreateView later wires.
      */
     fun setDialogHeight(height:Int, ll_top: ViewGroup,comId:String): LivingBottomSheetDialog {
         // Example: passing 1500 with a 120 px navigation bar gives a collapsed height of 1380.
         this.height  = height - LivingConstants.navigationBarHeight
         this.ll_top = ll_top
         this.comId=comId
         val dialogMaxHeight =
             ( if(LVDataTransfer.getInstance().dataBean.ifZMGX) StringUtils2.getScreenWidth() * 9 else StringUtils2.getScreenWidth() * 10 ) / 16
         if (!NotchUtils.hasNotchScreen(activity)) {
             // The expanded height adds that area and subtracts the header height. With the
             // numbers above, and dp2px(54f) at 162, it is 1380 + 607 - 162 = 1825.
             totalHeight = this.height + dialogMaxHeight - StringUtils2.dp2px(54f)
             (ll_top.layoutParams as RelativeLayout.LayoutParams).height = StringUtils2.dp2px(54f)
             ll_top.setPadding(StringUtils2.dp2px(20f), StringUtils2.dp2px(16f),StringUtils2.dp2px(20f),0)
             Log.e("DialogMore","hasNotchScreen。。不是刘海屏。。。。")
         } else {
             // Notched screens use a taller 60 dp header with more top padding, so less height is
             // added.
             totalHeight = this.height + dialogMaxHeight - StringUtils2.dp2px(60f)

             (ll_top.layoutParams as RelativeLayout.LayoutParams).height = StringUtils2.dp2px(60f)

             ll_top.setPadding(StringUtils2.dp2px(20f), StringUtils2.dp2px(20f),StringUtils2.dp2px(20f),0)

             Log.e("DialogMore","hasNotchScreen。。是刘海屏。。。。")
         }
         return this

     }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 54 dp at density
        // 3 gives 162.5, which becomes 162.
        return (dpValue * scale + 0.5).toInt()
    }
}
