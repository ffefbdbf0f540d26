/*
 * Schedules delayed guide prompts on the bottom menu of a live room and of a recorded-lesson room,
 * driven by the function string and timing fields of the shared LVDataTransfer data bean. Both
 * entry points first require a loaded config entity with at least one consult config. They then
 * check the share, night and day prompts independently, and each prompt that qualifies waits its
 * configured seconds, hands guide views to the bottom menu and calls startRotation with the
 * matching BottomMenuControl constant. Only the live share delay is held in a field; every other
 * delay goes to ThreadPoolHelper.scheduleMainThread and is not kept here.
 */
package duia.living.sdk.core.menu

import android.os.CountDownTimer
import android.view.View
import com.evdanix.tool_core.helper.AppContextHelper
import com.tencent.mars.xlog.Log
import duia.living.sdk.R
import duia.living.sdk.chat.widget.DuiaChatInputView
import duia.living.sdk.core.helper.common.ThreadPoolHelper
import duia.living.sdk.core.helper.common.livingSharePreHelper
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl
import duia.living.sdk.living.play.playerkit.DataBuilder
import duia.living.sdk.record.play.playerkit.RecordDataBuilder
import duia.living.sdk.record.play.playerkit.RecordViewBuilder
import duia.living.sdk.record.play.view.DuiaRecordChatView
import java.util.concurrent.TimeUnit

class BottomMenuControler(
        private val type: Int) {
    /**
     * Pending share-prompt countdown of the live room, kept so the next startLivingBMC call can
     * cancel it before arming a new one; null until the first share timer is created.
     */
    var mTimerShare: CountDownTimer? = null

    //设置直播间 底部浮层
    fun startLivingBMC(bottomChatView: View, mDataBuilder: DataBuilder, view_chatinput: DuiaChatInputView) {
        //浮层 旋转操作
        if (mTimerShare != null) {
            // Runs before the config check below, so a timer left from an earlier call is
            // cancelled even when this call schedules nothing.
            mTimerShare?.cancel()
        }
        // No config entity means no prompt of any kind is scheduled.
        if (mDataBuilder.livingConfigEntity == null) return
        // An empty appLiveConsultConfigs list disables all three prompts at once.
        if (mDataBuilder.livingConfigEntity!!.appLiveConsultConfigs.size > 0) {
            if (LVDataTransfer.getInstance().dataBean.function != null) {
                val orderStr = LVDataTransfer.getInstance().dataBean.function
                // The share prompt needs "share" somewhere in the function string and nonzero
                // shareTime and shareContinueTime; shareContinueTime only gates here and is not
                // used as a duration.
                if (orderStr.contains("share") && LVDataTransfer.getInstance().dataBean.shareTime != 0 && LVDataTransfer.getInstance().dataBean.shareContinueTime != 0) {
                    // shareTime is in seconds and the Long operand makes the product a Long, so 30
                    // becomes 30000 ms without Int overflow.
                    val mills = LVDataTransfer.getInstance().dataBean.shareTime * 1000.toLong()
                    // The 1000 ms tick interval has no effect because onTick is empty; only
                    // onFinish does work.
                    mTimerShare = object : CountDownTimer(mills, 1000) {
                        // After shareTime seconds the share guide view is given to bmc_layout
                        // before the share rotation starts, so the rotation has a view to show.
                        override fun onFinish() {//分享功能浮层
                            //当前渠道编码是直播功能设置了 分享功能
                            view_chatinput?.bmc_layout?.setShareProomptView(bottomChatView.findViewById(R.id.pv_guide_shareJF))
                            view_chatinput?.bmc_layout?.startRotation(BottomMenuControl.SHARE)
                        }

                        override fun onTick(p0: Long) {

                        }
                    }
                    // The new timer is stored in mTimerShare before starting, which is what lets a
                    // later call cancel it.
                    mTimerShare?.start()
                }
            }
            //当前渠道编码是直播功能设置了 夜间模式
            if (!livingSharePreHelper.getLivingIfShowGuideNight(AppContextHelper.getContext()) && LVDataTransfer.getInstance().dataBean.isSkinStatus && LVDataTransfer.getInstance().dataBean.function != null) {
                val orderStr = LVDataTransfer.getInstance().dataBean.function
                if (orderStr.contains("night")) {
                    // nightTime is a delay in seconds and zero disables the prompt; for 10 the
                    // block below runs 10 seconds after this call.
                    if (LVDataTransfer.getInstance().dataBean.nightTime != 0) {
                        val orderStr2 = LVDataTransfer.getInstance().dataBean.function
                        if (orderStr2.contains("night")) {
                            // If getInstance returns null the prompt is skipped without any log.
                            val poolHelper = ThreadPoolHelper.getInstance()
                            if (poolHelper != null) {
                                poolHelper.scheduleMainThread(
                                        {
                                            // Both the to-night and to-light guide views are
                                            // passed before the TONIGHT rotation starts.
                                            view_chatinput.bmc_layout?.setNightLightProomptView(bottomChatView.findViewById(R.id.pv_guide_tonight), bottomChatView.findViewById(R.id.pv_guide_tolight))
                                            view_chatinput.bmc_layout?.startRotation(BottomMenuControl.TONIGHT)
                                        }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS)
                            }
                        }
                    }
                }
            }
            //当前渠道编码是直播功能设置了 白天模式
            if (!livingSharePreHelper.getLivingIfShowGuideLight(AppContextHelper.getContext()) && !LVDataTransfer.getInstance().dataBean.isSkinStatus && LVDataTransfer.getInstance().dataBean.function != null) {
                val orderStr = LVDataTransfer.getInstance().dataBean.function
                if (orderStr.contains("night")) {
                    if (LVDataTransfer.getInstance().dataBean.nightTime != 0) {
                        val orderStr2 = LVDataTransfer.getInstance().dataBean.function
                        if (orderStr2.contains("night")) {
                            val poolHelper = ThreadPoolHelper.getInstance()
                            if (poolHelper != null) {
                                poolHelper.scheduleMainThread(
                                        {
                                            //设置 底部浮层 显示
                                            view_chatinput.bmc_layout?.setNightLightProomptView(bottomChatView.findViewById(R.id.pv_guide_tolight), bottomChatView.findViewById(R.id.pv_guide_tolight))
                                            // The task is not stored, so this class cannot cancel
                                            // it once it is scheduled.
                                            view_chatinput.bmc_layout?.startRotation(BottomMenuControl.TOLIGHT)
                                        }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS)

                            }
                        }
                    }
                }

            }

        }
    }

    //录播间浮层设置
    fun startRecordBMC(recordChatView: DuiaRecordChatView, dataBuilder: RecordDataBuilder, viewBuilder: RecordViewBuilder) {
        // Same gate as the live path: a missing config entity stops everything.
        if (dataBuilder.configEntity == null) return
        // An empty consult-config list skips all record-room prompts.
        if (dataBuilder.configEntity!!.appLiveConsultConfigs.size > 0) {
            // The appended number comes from the current thread's stack trace and only marks where
            // the log was written.
            Log.e("底部导航", "onRecordFuntionSuccess>> 分享设置0${Thread.currentThread().stackTrace[2].lineNumber}")
            if (LVDataTransfer.getInstance().dataBean.function != null) {
                val orderStr = LVDataTransfer.getInstance().dataBean.function
                if (orderStr.contains("share")) {
                    Log.e("底部导航", "onRecordFuntionSuccess>> 分享设置1${Thread.currentThread().stackTrace[2].lineNumber}")
                    // Unlike the live room, the share delay here goes straight to the scheduler in
                    // seconds and is not held in mTimerShare, so startLivingBMC's cancel does not
                    // reach it.
                    if (LVDataTransfer.getInstance().dataBean.shareTime != 0 && LVDataTransfer.getInstance().dataBean.shareContinueTime != 0) {
                        Log.e("底部导航", "onRecordFuntionSuccess>> 分享设置2${Thread.currentThread().stackTrace[2].lineNumber}")
                        val poolHelper = ThreadPoolHelper.getInstance()
                        if (poolHelper != null) {
                            // For a shareTime of 20 the share guide appears 20 seconds after this
                            // call.
                            poolHelper.scheduleMainThread(
                                    {
                                        //设置 底部浮层 显示
                                        viewBuilder.vodBottomMenu?.setShareProomptView(recordChatView.rightView.findViewById(R.id.pv_vod_guide_shareJF))
                                        viewBuilder.vodBottomMenu?.startRotation(BottomMenuControl.SHARE)
                                    }, LVDataTransfer.getInstance().dataBean.shareTime.toLong(), TimeUnit.SECONDS)
                        }
                    }
                }
            }
            //当前渠道编码是直播功能设置了 夜间模式链接指引
            if (!livingSharePreHelper.getLivingIfShowGuideNight(AppContextHelper.getContext()) && LVDataTransfer.getInstance().dataBean.isSkinStatus && LVDataTransfer.getInstance().dataBean.function != null) {
                val orderStr = LVDataTransfer.getInstance().dataBean.function
                if (orderStr.contains("night")) {
                    Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置0${Thread.currentThread().stackTrace[2].lineNumber}")
                    // A nightTime of zero disables the record night guide.
                    if (LVDataTransfer.getInstance().dataBean.nightTime != 0) {
                        val orderStr2 = LVDataTransfer.getInstance().dataBean.function
                        if (orderStr2.contains("night")) {
                            Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置1${Thread.currentThread().stackTrace[2].lineNumber}")
                            val poolHelper = ThreadPoolHelper.getInstance()
                            if (poolHelper != null) {
                                poolHelper.scheduleMainThread(
                                        {
                                            //设置 底部浮层 显示
                                            viewBuilder.vodBottomMenu?.setNightLightProomptView(recordChatView.rightView.findViewById(R.id.pv_vod_guide_tonight), recordChatView.rightView.findViewById(R.id.pv_vod_guide_tolight))
                                            // TONIGHT rotation on the record room's bottom menu.
                                            viewBuilder.vodBottomMenu?.startRotation(BottomMenuControl.TONIGHT)
                                        }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS)
                            }
                        }
                    }
                }

            }
            //当前渠道编码是直播功能设置了 白天模式链接指引
            if (!livingSharePreHelper.getLivingIfShowGuideLight(AppContextHelper.getContext()) && !LVDataTransfer.getInstance().dataBean.isSkinStatus && LVDataTransfer.getInstance().dataBean.function != null) {
                val orderStr = LVDataTransfer.getInstance().dataBean.function
                if (orderStr.contains("night")) {
                    Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置0${Thread.currentThread().stackTrace[2].lineNumber}")
                    // Reuses nightTime as the delay for the day guide.
                    if (LVDataTransfer.getInstance().dataBean.nightTime != 0) {
                        val orderStr2 = LVDataTransfer.getInstance().dataBean.function
                        if (orderStr2.contains("night")) {
                            Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置1${Thread.currentThread().stackTrace[2].lineNumber}")
                            val poolHelper = ThreadPoolHelper.getInstance()
                            if (poolHelper != null) {
                                poolHelper.scheduleMainThread(
                                        {
                                            //设置 底部浮层 显示
                                            viewBuilder.vodBottomMenu?.setNightLightProomptView(recordChatView.rightView.findViewById(R.id.pv_vod_guide_tolight), recordChatView.rightView.findViewById(R.id.pv_vod_guide_tolight))
                                            // TOLIGHT rotation on the record room's bottom menu,
                                            // after the views above are set.
                                            viewBuilder.vodBottomMenu?.startRotation(BottomMenuControl.TOLIGHT)
                                        }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS)
                            }
                        }
                    }
                }

            }

        }
    }
}
