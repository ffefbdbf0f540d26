/*
 * Asks the user to confirm exchanging for the VIP item that matches the device's SKU id. On
 * creation it looks up that item's JSON through SkuHelper, shows the item's money value
 * highlighted in the content text, and wires the confirm and cancel buttons. Confirming calls
 * IntegralDialogModel.commodityExchange and, whatever the outcome, shows a follow-up dialog
 * through the stored FragmentManager and dismisses itself. The show overloads must be used,
 * because they store the manager that those follow-up dialogs need.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.evdanix.integral.R
import com.evdanix.integral.dialog.model.IntegralDialogModel
import com.evdanix.integral.entity.IntegraCommdityEntity
import com.evdanix.integral.entity.IntegraVipSkuEntity
import com.evdanix.module_frame.integral.IntegralDialogCallback
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.SkuHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

import com.google.gson.Gson

import device.DeviceInfo2

class RedeemDialog : BaseDialogHelper() {

    /**
     * Set only by the show overloads; every result branch of sureClick dereferences it with !!.
     */
    private var manager: FragmentManager?=null;
    var tv_cancel: TextView?=null;
    var tv_sure: TextView?=null;
    var tv_content: TextView?=null;
    /**
     * Handed to RedeemSuccessDialog; stays null when show(manager) is used.
     */
    var callback: IntegralDialogCallback?=null;
    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        val view=inflater!!.inflate(R.layout.intg_dialog_redeem,container,false)
        return view
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        if (view!=null){
            tv_cancel=view?.findViewById<TextView>(R.id.intg_redeem_cancel);
            tv_sure=view?.findViewById<TextView>(R.id.intg_redeem_sure);
            tv_content=view?.findViewById<TextView>(R.id.intg_redeem_content);
            // The device's SKU id selects which VIP item JSON is parsed; if parsing yields null,
            // the content text stays as the layout defines it.
            val commId=DeviceInfo2.getSkuId(AppContextHelper.getContext()).toInt();
            val commStr= SkuHelper.getVipSkuJson(commId);
            vipComm=Gson().fromJson(commStr,IntegraVipSkuEntity::class.java);
            if(vipComm!=null){
                val string=getString(R.string.intg_dialog_redeem_content,vipComm!!.money);
                val spannableString=SpannableString(string);
                val colorRes=ForegroundColorSpan(resources.getColor(R.color.intg_dialog_txt));
                // highlight the amount, which starts where the format placeholder was
                val pointIndex=getString(R.string.intg_dialog_redeem_content).indexOf("%");
                // If the template were "Cost %1$s" and money 200, pointIndex is 5 and the span
                // covers 5 to 8, the characters "200"; this holds because text before the
                // placeholder is identical in the template and the formatted result.
                spannableString.setSpan(colorRes,pointIndex,pointIndex+vipComm!!.money.toString().length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_content?.setText(spannableString);
            }
            tv_sure?.setText(getString(R.string.intg_dialog_redeem_sure));
            tv_cancel?.setText(getString(R.string.intg_dialog_redeem_cancel))
            // Both callbacks are fields initialized at construction, so they already exist when
            // this runs.
            ViewClickHelper.setOnClick(tv_sure, sureClick!!);
            ViewClickHelper.setOnClick(tv_cancel, cancelClick!!);
        }
        // Runs on every creation and sets both flags to false, after getInstance set them to true.
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
    }
    var vipComm: IntegraVipSkuEntity?=null;
    /**
     * Does nothing if no VIP item was parsed; otherwise requests the exchange with the item id and
     * the SKU id, passing the two zero arguments as they stand.
     */
    var sureClick: ClickCallback = ClickCallback {
        if (vipComm!=null){
            val dialogModel=IntegralDialogModel()
            dialogModel.commodityExchange(vipComm!!.id, DeviceInfo2.getSkuId(AppContextHelper.getContext()).toInt(),0,0,object :MVPModelCallbacks<IntegraCommdityEntity>{
                override fun onError(e: Throwable?) {
                    IntegralPointDialog.getInstance()?.show(manager!!,IntegralPointDialog.INTEGRAL_FAIL)
                    dismiss()
                }
                override fun onException(model: BaseModel<*>?) {
                    // State 500002 selects INTEGRAL_LAST; any other state, and onError, select
                    // INTEGRAL_FAIL.
                    val code=model!!.state;
                    if (code==500002){
                        IntegralPointDialog.getInstance()?.show(manager!!,IntegralPointDialog.INTEGRAL_LAST)
                    }else{
                        IntegralPointDialog.getInstance()?.show(manager!!,IntegralPointDialog.INTEGRAL_FAIL)
                    }
                    dismiss()

                }
                override fun onSuccess(entity: IntegraCommdityEntity?) {
                    // A null entity shows no success dialog, but the dialog is still dismissed.
                    if (entity!=null){
                        // callback is null when the dialog was shown through show(manager).
                        RedeemSuccessDialog.getInstance()?.show(manager!!,entity.changeId,entity.commodityId,callback)
                    }

                    dismiss()
                }

            })
        }

    }
    var cancelClick: ClickCallback = ClickCallback{ dismiss() }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both overloads store the manager before showing, with a null tag.
     */
    fun show(manager:FragmentManager){
        this.manager=manager;
        show(manager,null);
    }
    fun show(manager:FragmentManager,callback:IntegralDialogCallback){
        this.manager=manager;
        this.callback=callback;
        show(manager,null);
    }


    companion object {
        /**
         * Starts out cancelable by back press and outside touch, though onActivityCreated later
         * sets both flags to false.
         */
        fun getInstance(): RedeemDialog? {
            val duiaBasicDialog = RedeemDialog()
            duiaBasicDialog.setCanceledBack(true)
            duiaBasicDialog.setCanceledOnTouchOutside(true)
            duiaBasicDialog.setGravity(Gravity.CENTER)
            return duiaBasicDialog
        }
    }
}
