/*
 * Lists the papers of one chapter. Each row shows the paper's name, count and difficulty, plus an
 * action button whose label, color and background follow the paper's lastDoStatus. Taps on the
 * button are throttled to one per second and passed to onItemClick. That method requires login,
 * and when the adapter was built with vipState true it also requires VIP status; a user who fails
 * the VIP check is sent to the integral shop or shown a consult dialog. A paper is opened through
 * PaperIntentBuilder with the paper id and its last user paper id.
 */
package chapter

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
import com.evdanix.qbank.bean.chapter.TestChapterEntity.PaperVoBean
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.utils.IntegralShopJumper
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.tool_core.helper.UserSession
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * With vipState true, every paper in this list is VIP-only; with false, any logged-in user can
 * open every paper.
 */
class PaperAdapter(private val papers: ArrayList<PaperVoBean>, private val vipState: Boolean, private val fragmentManager:FragmentManager?) : RecyclerView.Adapter<PaperAdapter.PaperViewHolder>() {
    /**
     * Captured in onCreateViewHolder, which always runs before a bind or a click can use it.
     */
    private  lateinit var context: Context
    private fun onItemClick(pos:Int,v:Any){
        // When logged out, the only result is a login requirement reported through EventTracker,
        // and no paper is opened.
        if(!UserSession.isLoggedIn()){
            EventTracker.requireLogin("r_ztmkzczj_tikuregister")
        }else{
            if(vipState){
                if(UserInfoHelper.isVip()){
                    // A missing lastDoUserPaperId is passed as an empty string.
                    PaperIntentBuilder(context, 2, papers[pos].lastDoStatus).setPaperId(papers[pos]?.id.toString()).setUserPaperId(papers[pos].lastDoUserPaperId ?: "").start()
                }else{
                    // The shop is chosen only when the boolean setting stored in "qbank-setting"
                    // is true (it is false when absent) and a FragmentManager was supplied.
                    // Otherwise the dialog is shown.
                    if(SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop",false)&&fragmentManager!=null){
                        IntegralShopJumper.jump(context,fragmentManager)
                    }else{
                        CommonDialog2(context).setContent("本项目只有VIP成员可以学习哈!")
                            .setButtonStyle(1)
                            .setButtonText("点击咨询")
                            .setIcon(R.drawable.nqbank_dialog_common_consult)
                            .setCloseVisible(true)
                            .enableCancel(false)
                            .setConfirmListener(object :CommonDialog2.ConfirmListener {
                                override fun onClick() {
                                    // Confirming only records an event when the device flag is
                                    // set; otherwise it shows a long toast and does nothing else.
                                    if(ApiConfig.isDeviceFlagSet()){
                                        EventTracker.track("c_guide_vip")
                                    }else{
                                        Toast.makeText(context,"暂未开通咨询功能",Toast.LENGTH_LONG).show()
                                    }
                                }
                            }).show()
                    }
                }
            }else{
                // This is the same launch as the VIP branch, with no membership check.
                PaperIntentBuilder(context, 2, papers[pos].lastDoStatus).setPaperId(papers[pos]?.id.toString()).setUserPaperId(papers[pos].lastDoUserPaperId ?: "").start()
            }
        }
    }


    override fun onBindViewHolder(holder: PaperViewHolder, position: Int) {
        holder.titleText.text = papers[position]?.name
        holder.numberText.text = papers[position]?.doCountString
        holder.difficultyText.text = papers[position]?.difficulty.toString()
        // A null status, or a value that no case below matches, leaves actionText as the previous
        // bind of a recycled holder left it. Example: a holder last bound to a paper with status
        // 100 and rebound to one with null keeps the 100 text and colors.
        val index=papers[position]?.lastDoStatus
        if(index==null){}else{
            // -1: not started, 0/2: in progress, 100: finished
            when(index){
                -1->{
                    holder.actionText.text="开始测试"
                    holder.actionText.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                    holder.actionText.setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1))
                }
                0,2->{
                    holder.actionText.text="继续练习"
                    holder.actionText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                    holder.actionText.setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2))
                }
                100->{
                    holder.actionText.text="查看报告"
                    holder.actionText.setTextColor(context.resources.getColor(R.color.qbank_color_vice))
                    holder.actionText.setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3))
                }
            }
        }
        val visible: Int
        // Example: with 4 papers, only position 3 hides centerLine and bottomLine.
        if (position == papers.size - 1) {
            visible = View.INVISIBLE
        } else {
            visible = View.VISIBLE
        }
        holder.centerLine.visibility = visible
        holder.bottomLine.visibility = visible
        // throttleFirst passes the first click and drops any others for the next second. The
        // position is fixed at bind time, so a click acts on whichever paper held that index when
        // the row was bound.
        RxView.clicks(holder.actionText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            onItemClick(position,it)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaperViewHolder {
        context=parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_chapter_two, parent, false)
        return PaperViewHolder(view)
    }

    override fun getItemCount(): Int {
        return papers.size
    }

    class PaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every lookup is forced with !!, so a layout without one of these ids fails when the
         * holder is created.
         */
        val titleText: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_two_tv)!!
        private val topLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_two_top_line)!!
        val centerLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_two_center_line)!!
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_two_bottom_line)!!
        val actionText: TextView = itemView.findViewById(R.id.qbank_chapter_item_into_tv)!!
        val difficultyText: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_two_difficulty)!!
        val numberText: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_two_number)!!
    }
}
