/*
 * Binds a list of SpecialListEntity rows to a RecyclerView, showing each row's name, formatted
 * accuracy, do count and an action button whose label and style follow lastDoStatus.
 * onCreateViewHolder must run before onBindViewHolder, because it stores the Context that binding
 * uses for colors, drawables, dialogs and navigation. A tap on the button, throttled to one event
 * per second, checks login first and then, when modelVipState is true, VIP status. Blocked users
 * get a points-shop jump or a consult dialog; all other logged-in users start a paper through
 * PaperIntentBuilder. standardNum is the accuracy threshold that separates red text from
 * main-color text.
 */
package qbank.special.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.utils.IntegralShopJumper
import com.evdanix.qbank.utils.StarRatingHelper
import com.evdanix.qbank.view.CommonDialog2
import java.util.concurrent.TimeUnit
import com.evdanix.tool_core.helper.UserSession
import com.jakewharton.rxbinding2.view.RxView

/**
 * 类描述：专项训练列表适配器
 */
class SpecialListAdapter2 (
    private val data: ArrayList<SpecialListEntity>,
    private val standardNum: Int,
    private val modelVipState: Boolean,
    private val fragmentManager: FragmentManager?
) : RecyclerView.Adapter<SpecialListAdapter2.SpecialViewHolder>() {


   /**
    * Assigned from the parent in onCreateViewHolder; reading it before any holder has been created
    * throws UninitializedPropertyAccessException.
    */
   private lateinit var context: Context



    override fun onBindViewHolder(holder: SpecialViewHolder, i: Int) {

        holder.getNameView().text = data[i].name
        // lastAccuracy is passed through StarRatingHelper.formatPercent and a percent sign is
        // appended to the result.
        holder.getAccuracyView().text = "${StarRatingHelper.formatPercent(data[i].lastAccuracy)}%"
        holder.getDifficultyView().text = data[i].doCount.toString()
        //正确率显示颜色
        if (data[i].lastAccuracy <= 0) {
            // Accuracy color has three bands: zero or below is gray, below standardNum is red, and
            // standardNum or above is the main color. For example, with standardNum 60, an
            // accuracy of 45 is red and 60 is main color.
            holder.getAccuracyView().setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76)!!)
        }else if (data[i].lastAccuracy < standardNum) {
            holder.getAccuracyView().setTextColor(context.resources.getColor(R.color.qbank_c_f5444b)!!)

        } else if (data[i].lastAccuracy >= standardNum) {
            holder.getAccuracyView().setTextColor(context.resources.getColor(R.color.qbank_color_main)!!)
        }
        //-1 未做 0、2 未做完 100 查看报告
        val lastDoStatus = data[i].lastDoStatus

        // A status of -1 also resets the accuracy text to gray, overriding the band chosen above.
        if (lastDoStatus == -1) {
            //未做 ====>  随机练习
            holder.getIntoView().text = "随机练习"
            holder.getIntoView()
                .setTextColor(context.resources.getColor(R.color.qbank_c_ffffff)!!)
            holder.getIntoView()
                .setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)!!)

            holder.getAccuracyView().setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76)!!)
        } else if(lastDoStatus == 0 || lastDoStatus == 2){
            //未做完
            holder.getIntoView().text = "继续练习"
            holder.getIntoView()
                .setTextColor(context.resources.getColor(R.color.qbank_color_main)!!)
            holder.getIntoView()
                .setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)!!)

        }else if(lastDoStatus == 100){
            //完成
            holder.getIntoView().text = "查看报告"
            holder.getIntoView()
                .setTextColor(context.resources.getColor(R.color.qbank_color_vice)!!)
            holder.getIntoView()
                .setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3)!!)
        }

        // The last row hides both divider lines. Because holders are recycled, the else branch has
        // to restore visibility for every other row.
        if (i == data.size - 1) {
            holder.getCenterLine().visibility = View.INVISIBLE
            holder.getBottomLine().visibility = View.INVISIBLE
        } else {
            holder.getCenterLine().visibility = View.VISIBLE
            holder.getBottomLine().visibility = View.VISIBLE
        }
        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // starts one paper, not two.
        RxView.clicks(holder.getIntoView())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (UserSession.isLogin()) {

                    // When modelVipState is false, any logged-in user goes straight to the paper
                    // without a VIP check.
                    if (modelVipState){
                        if (!UserInfoHelper.isVip()) {
                            // The points-shop jump needs both the "sp_qbank_have_integral_shop"
                            // flag in the "qbank-setting" preferences and a non-null
                            // fragmentManager. If either is missing, the VIP dialog is shown.
                            if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false)
                                && fragmentManager != null) {
                                IntegralShopJumper.jump(context, fragmentManager)
                            } else {
                                CommonDialog2(context)
                                    .setContent("本项目只有VIP成员可以学习哈!")
                                    .setButtonStyle(1)
                                    .setButtonText("点击咨询")
                                    .setIcon(R.drawable.nqbank_dialog_common_consult)
                                    .setCloseVisible(true)
                                    .enableCancel(false)
                                    .setConfirmListener(object : CommonDialog2.ConfirmListener {
                                        override fun onClick() {
                                            // The consult entry opens only when ApiConfig reports
                                            // the device flag; otherwise the user gets a long
                                            // toast.
                                            if (ApiConfig.isDeviceFlagSet()) {
                                                EventTracker.openConsult("c_guide_vip")
                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    "暂未开通咨询功能",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                        }
                                    }).show()
                            }
                            // Ends the click handler here, so a non-VIP user never reaches the
                            // PaperIntentBuilder call below.
                            return@subscribe
                        }


                        // The row's lastDoStatus is passed as the third argument; the !! throws if
                        // it is null. A missing lastDoUserPaperId becomes an empty string.
                        PaperIntentBuilder(context, 8, data[i].lastDoStatus!!)
                            .setPaperId(data[i].id.toString())
                            .setUserPaperId(data[i].lastDoUserPaperId ?: "")
                            .start()

                    }else{
                        PaperIntentBuilder(context, 8, data[i].lastDoStatus!!)
                            .setPaperId(data[i].id.toString())
                            .setUserPaperId(data[i].lastDoUserPaperId ?: "")
                            .start()
                    }


                } else {
                    //未登录
                    EventTracker.openLogin("r_ztmkzczx_tikuregister")
                }
            }
    }


    /**
     * Looks up each child view once at construction. Every lookup uses !!, so the inflated layout
     * must contain all the listed ids.
     */
    class SpecialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameView: TextView =
            itemView.findViewById(R.id.qbank_item_special_item_two_tv)!!
        fun getNameView(): TextView {
            return nameView
        }

        private val topLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_top_line)!!

        private val centerLine: View =
            itemView.findViewById(R.id.qbank_item_special_item_two_center_line)!!
        fun getCenterLine(): View {
            return centerLine
        }

        private val bottomLine: View =
            itemView.findViewById(R.id.qbank_item_special_item_two_bottom_line)!!
        fun getBottomLine(): View {
            return bottomLine
        }


        private val intoView: TextView =
            itemView.findViewById(R.id.qbank_special_item_into_tv)!!
        fun getIntoView(): TextView {
            return intoView
        }
        private val difficultyView: TextView =
            itemView.findViewById(R.id.qbank_item_special_item_two_difficulty)!!
        fun getDifficultyView(): TextView {
            return difficultyView
        }

        private val accuracyView: TextView =
            itemView.findViewById(R.id.qbank_item_special_item_two_accuracy)!!
        fun getAccuracyView(): TextView {
            return accuracyView
        }

        private val view: View = itemView


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialViewHolder {

        // The Context is saved here for later use by onBindViewHolder and the click handler.
        context = parent.context
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.nqbank_item_special_two,
                parent,
                false
            )
        return SpecialViewHolder(itemView)
    }


    /**
     * Counts the list that was passed in. Changes made to that list later are seen here, but only
     * after the adapter is notified.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
