/*
 * Shows a prize-winning dialog whose layout holds two parallel sets of views. Views without the _l
 * suffix are shown in portrait, and views with it are shown otherwise, as decided by
 * LivingUtils.isPortrait. The companion's getInstance builds a new configured instance and stores
 * it in the static dialogFragment. showDialog records the FragmentManager. On a configuration
 * change the dialog dismisses itself and shows a freshly built instance through that manager.
 * onDestroy clears the static state only while it still refers to the instance being destroyed.
 */
package duia.living.sdk.core.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.UrlHelper
import com.facebook.drawee.view.SimpleDraweeView
import duia.living.sdk.R
import duia.living.sdk.core.helper.common.LivingUtils

/**中奖弹层
 */
class LivingLotteryDialog : BaseDialogHelper() {
    /**
     * Every view field stays null until initView finds it, so all later uses go through safe
     * calls.
     */
    private var living_lottery_bg_cl_l: ConstraintLayout?=null
    private var living_lottery_bg_cl: ConstraintLayout?=null
    private var living_lottery_user_head_l: SimpleDraweeView?=null
    private var living_lottery_user_head: SimpleDraweeView?=null
    private var living_lottery_user_name_l: TextView?=null
    private var living_lottery_user_name: TextView?=null
    private var living_lottery_gift_hint_l: TextView?=null
    private var living_lottery_gift_hint: TextView?=null
    private var living_lottery_gift_name_l: TextView?=null
    private var living_lottery_gift_name: TextView?=null
    private var living_lottery_close_l: ImageView?=null
    private var living_lottery_close: ImageView?=null

    /**
     * Set by showDialog and read in onConfigurationChanged; if null, a configuration change only
     * dismisses the dialog.
     */
    var manager: FragmentManager? = null
    /**
     * Dismisses the instance that the companion currently holds, which is the shown one when it
     * was created through getInstance.
     */
    var clickList=  View.OnClickListener {
            dialogFragment?.dismiss()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun initView(view: View?) {
        // With a null view nothing is bound, and the listener, image and visibility calls below
        // become no-ops.
        if (view != null) {
            living_lottery_close = view.findViewById(R.id.living_lottery_close)
            living_lottery_close_l = view.findViewById(R.id.living_lottery_close_l)
            living_lottery_bg_cl = view.findViewById(R.id.living_lottery_bg_cl)
            living_lottery_bg_cl_l = view.findViewById(R.id.living_lottery_bg_cl_l)

            living_lottery_user_head = view.findViewById(R.id.living_lottery_user_head)
            living_lottery_user_head_l = view.findViewById(R.id.living_lottery_user_head_l)
            living_lottery_user_name = view.findViewById(R.id.living_lottery_user_name)
            living_lottery_user_name_l = view.findViewById(R.id.living_lottery_user_name_l)
            living_lottery_gift_hint = view.findViewById(R.id.living_lottery_gift_hint)
            living_lottery_gift_hint_l = view.findViewById(R.id.living_lottery_gift_hint_l)
            living_lottery_gift_name = view.findViewById(R.id.living_lottery_gift_name)
            living_lottery_gift_name_l = view.findViewById(R.id.living_lottery_gift_name_l)
        }

        living_lottery_close?.setOnClickListener(clickList)
        living_lottery_close_l?.setOnClickListener(clickList)

        // Both avatar views load fixed image addresses, not data from any winner record.
        living_lottery_user_head?.setImageURI(UrlHelper.toUri("https://t7.baidu.com/it/u=3616242789,1098670747&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=9a67d098109a3d5485dea16d4d1c2c3f"))
        living_lottery_user_head_l?.setImageURI(UrlHelper.toUri("https://t9.baidu.com/it/u=1663565633,1824408680&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=c7619cd02a83791796cdd3fa1a8c9339"))

        // Exactly one background container is visible: the _l container when not portrait, the
        // other one in portrait.
        if (!LivingUtils.isPortrait){
            living_lottery_bg_cl?.visibility=View.GONE
            living_lottery_bg_cl_l?.visibility=View.VISIBLE
        }else if (LivingUtils.isPortrait){
            living_lottery_bg_cl?.visibility=View.VISIBLE
            living_lottery_bg_cl_l?.visibility=View.GONE
        }


    }


    /**
     * The view is inflated without attaching to viewGroup; a null inflater yields a null view.
     */
    override fun createView(context: Context?, layoutInflater: LayoutInflater?, viewGroup: ViewGroup?): View? {
        return layoutInflater?.inflate(R.layout.living_dialog_lottery, viewGroup, false)
    }

    /**
     * Views are bound here because the fragment's view exists by this point; isShow is raised once
     * setup is done.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView(view)
        isShow = true
    }

    /**
     * After the dismiss, getInstance replaces dialogFragment with a new instance whose gravity and
     * width match the new orientation, and the stored manager shows it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
        if (null != manager) {
            getInstance()?.showDialog(manager!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After a configuration change dialogFragment may already point to the newer instance; the
        // identity check leaves that reference and isShow untouched.
        if (dialogFragment === this) {
            dialogFragment = null
            isShow = false
        }
    }

    fun showDialog(manager: FragmentManager) {
        this.manager = manager
        show(manager, null)
    }


    companion object {
        /**
         * Set true in onActivityCreated and reset only when the current instance is destroyed;
         * this class never reads it.
         */
        var isShow = false

        var dialogFragment: LivingLotteryDialog? = null
        /**
         * Each call replaces dialogFragment with a new instance that is not cancellable by outside
         * touch or back, with dim and alpha animation. Gravity and full width are set only in
         * portrait, and the inner condition then always gives BOTTOM. In landscape,
         * BaseDialogHelper's defaults apply.
         */
        fun getInstance(): LivingLotteryDialog? {
            dialogFragment = LivingLotteryDialog()
            if (LivingUtils.isPortrait) {
                dialogFragment?.setGravity(if (LivingUtils.isPortrait) Gravity.BOTTOM else Gravity.CENTER)
            }
            dialogFragment?.setDimEnabled(true)
            dialogFragment?.setCanceledOnTouchOutside(false)
            dialogFragment?.isCanceledBack=false
            dialogFragment?.setAnimations(R.style.dialogAlphaAnim)
            if (LivingUtils.isPortrait) {
                dialogFragment?.width = 1.0f
            }
            return dialogFragment
        }
    }
}
