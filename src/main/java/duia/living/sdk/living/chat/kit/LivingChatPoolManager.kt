/*
 * Buffers incoming live-chat messages in a capped pool and hands them in batches to a
 * ChatViewManager for animated display. doFirstComming stores the callback and view manager, puts
 * a warning entry at the head of the pool, sets the pool cap from the Android API level, and after
 * one second creates a timer task. Each timer tick moves a batch from messageListPool into
 * messageListTemp and passes it to startAnim. When the view calls chatPoolLister back with a list,
 * clenPool empties everything, refills the pool from that list and pushes all of it at once.
 * destroy cancels the timer, stops the view manager and clears both lists.
 */
package duia.living.sdk.living.chat.kit

import android.os.Build
import com.evdanix.tool_core.helper.ViewClickHelper
import duia.living.sdk.chat.tools.ChatPoolListener
import duia.living.sdk.chat.tools.ChatUtils
import duia.living.sdk.chat.tools.ChatViewManager
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.helper.common.LoggerHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * @Description   直播聊天数据池
 *  * poolData------>临时messageList(i个数)------>adapter
 *
 */
class LivingChatPoolManager {

    /**
     * Makes doFirstComming run only once; it is never reset, not even by destroy.
     */
    private var isAlreadyDoFirstComming=false

    /**
     * Set by destroy and read by the delayed callback in doFirstComming, so no timer task is
     * created after destroy.
     */
    private var isDestroyed = false

    private var chatHandlerMsgCallback: LivingChatHandlerMsgCallback? = null

    //聊天的定时器
    private var livingchatTimer: DuiaLivingChatTimerTask? = null

    private var viewManager: ChatViewManager? = null

    /**
     * Cap checked before each append. The check is size > POOLMaxNum, so with a cap of 30 a pool
     * of 30 still accepts one more (31) and then rejects. doFirstComming replaces the 50 with 30,
     * 20 or 12.
     */
    private var POOLMaxNum = 50

    //数据池
    private val messageListPool = CopyOnWriteArrayList<DuiaChatMessage>()
    //////临时数据池
    private val messageListTemp = CopyOnWriteArrayList<DuiaChatMessage>()
    private var message: DuiaChatMessage? = null

    /**
     * Set to true when the one-second delay in doFirstComming ends.
     */
    private var ifFinishFirstWarn: Boolean? = false
    /**
     * Stays true until the first null message inserts the warning entry. After that, null messages
     * take the normal path through ChatUtils.chatTransform.
     */
    private var ifAddFirstChat = true
    /**
     * Chooses the first-animation batch rules in doCurrentTimeMsgsList and is passed to startAnim.
     * It turns false only after a non-empty batch has been shown.
     */
    private var ifShowFirstAnim = true

    /**
     * Used by destroy, and by clenPool when the list it gets is empty.
     */
    private fun clearLastMsgs() {
        messageListPool.clear()
        messageListTemp.clear()
        viewManager?.apply {
            mAdapter?.notifyDataSetChanged()
        }

    }
    /**
     * Same clearing as clearLastMsgs, and it also asks the callback to reset the UI.
     */
    private fun clearLastMsgsByLink0() {
        messageListPool.clear()
        messageListTemp.clear()
        viewManager?.apply {
            mAdapter?.notifyDataSetChanged()
        }

        chatHandlerMsgCallback?.apply {
            chatHandlerMsgCallback?.resetuiCleanData()
        }

    }

    /**
     * Creates the task only if none exists, so repeated calls keep a single task.
     */
    private fun creatTimerTask() {
        if (livingchatTimer == null) {
            livingchatTimer = DuiaLivingChatTimerTask(livingChatTimerLister)
        }
    }
    /**
     * Each tick selects a batch and starts the animation only if the batch is non-empty. It passes
     * chatPoolLister so the view can later rebuild the pool through clenPool.
     */
    private val livingChatTimerLister: DuiaLivingChatTimerLister = DuiaLivingChatTimerLister {
        val i = ifFinishFirstWarn
        doCurrentTimeMsgsList(ifShowFirstAnim,0)
        if (messageListTemp.size > 0) {


            viewManager?.startAnim(ifShowFirstAnim,messageListTemp, chatPoolLister)
            ifShowFirstAnim = false
        }
    }


    /**
     *
     * @param i Int 定时处理时为0，快速退出时 -1[清出所有数据]
     */
    private fun doCurrentTimeMsgsList(ifShowFirestAnim:Boolean,i: Int) {
        // The temp list is cleared first, so after each call it holds only the newly moved batch.
        messageListTemp.clear()
        if (i == -1) {
            messageListTemp.addAll(messageListPool.subList(0, messageListPool.size)) //传全部
            // The subList view is copied into an ArrayList before removeAll. removeAll removes by
            // equality, so any equal message elsewhere in the pool goes too.
            messageListPool.removeAll(
                ArrayList(
                    messageListPool.subList(
                        0,
                        messageListPool.size
                    )
                )
            ) //移除全部
        } else {
            // Regular ticks. Under 15 messages, all are moved. From 15 to 50, only the newest 14
            // are moved: with 20, indices 6..19 go and the 6 oldest stay. Over 50, the newest 30
            // are moved.
            if (!ifShowFirestAnim) {
                if (messageListPool.size < 15) {
                    //当消息少于15条，从零开始全部传入
                    messageListTemp.addAll(messageListPool.subList(0, messageListPool.size)) //传全部
                    messageListPool.removeAll(
                        ArrayList(
                            messageListPool.subList(
                                0,
                                messageListPool.size
                            )
                        )
                    ) //移除全部
                } else if (messageListPool.size < 51) { //当消息是15-50条，只传最后14个
                    messageListTemp.addAll(
                        messageListPool.subList(
                            messageListPool.size - 14,
                            messageListPool.size
                        )
                    ) //传进去最后14个
                    messageListPool.removeAll(
                        ArrayList(
                            messageListPool.subList(
                                messageListPool.size - 14,
                                messageListPool.size
                            )
                        )
                    ) //移除这14个
                } else { //当消息大于50条
                    messageListTemp.addAll(
                        messageListPool.subList(
                            messageListPool.size - 30,
                            messageListPool.size
                        )
                    ) //传进去最后30个
                    messageListPool.removeAll(
                        ArrayList(
                            messageListPool.subList(
                                messageListPool.size - 30,
                                messageListPool.size
                            )
                        )
                    ) //移除这30个
                }

            }else{//显示第一次动画时
                // First animation. A single message is moved as is. From 2 to 15 messages, all but
                // the last are moved: with 5, indices 0..3 go and one waits for the next tick.
                // Over 15, the oldest 15 are moved. An empty pool moves nothing.
                if (messageListPool.size in 1..15) {//数据池有1-15个消息
                    if (messageListPool.size == 1) {
                        messageListTemp.addAll(messageListPool.subList(0, 1)) //传1个
                        messageListPool.removeAll(ArrayList(messageListPool.subList(0, 1))) //移除总数
                    }else{
                        messageListTemp.addAll(messageListPool.subList(0, messageListPool.size-1)) //传除最后一个外的全部
                        messageListPool.removeAll(ArrayList(messageListPool.subList(0, messageListPool.size-1))) //移除已传的消息
                    }
                } else if(messageListPool.size >15){ //大于15条消息是，直接传15个
                    messageListTemp.addAll(messageListPool.subList(0, 15)) //传15个
                    messageListPool.removeAll(ArrayList(messageListPool.subList(0, 15))) //移除总数
                }
            }

        }

        if (messageListTemp.size > 0) {
            // stackTrace[2] gives the caller's line number for the log tag.
            LoggerHelper.e(
                "doCurrentTimeMsgsList:messageListTemp.size" + messageListTemp.size + "还有:" + messageListPool.size,
                "", false,
                "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
            )

        }

    }
    /**
     * 添加数据到数据池
     */
    fun addMessageToPool(message: DuiaChatMessage?) {
        // Only the first null call adds this entry. It is inserted at index 0 with viewType -1 and
        // skips the cap check.
        if(message==null&&ifAddFirstChat){ //首次进入时,数据池头部添加一个法律警告消息
          var messageTemp = DuiaChatMessage()
            messageTemp.apply {
                strText = "inliving"
                strRich = "inliving"
                viewType = -1
            }
            LoggerHelper.e(
                "addMessageToPool 处理第法律警告开始...","", false,
                "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
            )
            messageListPool.add(0,messageTemp)
            ifAddFirstChat = false
        }else{
            // Over the cap, the incoming message is dropped without being transformed or notified.
            if (messageListPool.size > POOLMaxNum) {

                LoggerHelper.e(
                    "addMessageToPool 聊天当前一级数据池数据是"+POOLMaxNum + "，数据太大丢一下下","",false,
                    "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
                )
                return
            }
            // If transforming or notifying throws, the exception is printed and the message is
            // lost.
            try {
                val message = ChatUtils.chatTransform(message)
                messageListPool.add(message)
                chatHandlerMsgCallback?.run {
                    chatHandlerMsgCallback?.startNoty(message)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * isDestroyed is set first, so a pending one-second callback cannot create a new task. Any
     * exception during teardown is printed and swallowed.
     */
    fun destroy(){
        try {
            isDestroyed = true
            livingchatTimer?.timer?.cancel()
            livingchatTimer?.timer = null
            livingchatTimer?.cancel()
            livingchatTimer = null
            viewManager?.let { it.stop() }
            clearLastMsgs()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The view manager calls this with a list of messages. clenPool then rebuilds the pool from
     * it.
     */
    private val chatPoolLister = ChatPoolListener {
        clenPool(it)
    }
    private fun clenPool(list: List<DuiaChatMessage>) {
        LoggerHelper.e(
            "doCurrentTimeMsgsList:clenPool 清理数据池","",false,
            "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
        )
        // The pool is cleared and the UI reset even when the list is empty. In that case the
        // second clear then returns.
        clearLastMsgsByLink0()
        if(list.isEmpty()){
            clearLastMsgs()
            return
        }
        viewManager?.apply {
            rv_chat_content?.stop()
        }
        viewManager?.apply {

            mAdapter?.clearAdapterData(rv_chat_content)
        }
        // Each message goes through addMessageToPool again, so it is transformed, checked against
        // the cap and sent to startNoty.
        for (message in list) {
            addMessageToPool(message)
        }
        // Mode -1 moves the whole pool at once, so startAnimBySeekNoty receives every re-added
        // message.
        doCurrentTimeMsgsList(false,-1) //清出所有数据


        if (messageListTemp.size > 0) {
            LoggerHelper.e(
                "doCurrentTimeMsgsList:messageListTemp.size" + messageListTemp.size + "滑动刷新个数:" + messageListTemp.size,
                "", false,
                "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
            )
            viewManager?.startAnimBySeekNoty(messageListTemp)

        }
    }

    /**
     * 第一次进入直播间处理数据
     */
    fun doFirstComming(chatHandlerMsgCallback: LivingChatHandlerMsgCallback,viewManager: ChatViewManager) {
        // Later calls return here and keep the callback and view manager from the first call.
        if(isAlreadyDoFirstComming){
            return
        }
        isAlreadyDoFirstComming = true

        this.chatHandlerMsgCallback = chatHandlerMsgCallback
        this.viewManager = viewManager

        addMessageToPool(null)

        // 延时1秒后启动聊天定时器
        ViewClickHelper.delay(TimeUnit.MILLISECONDS,1000,null){
            ifFinishFirstWarn = true
            if (!isDestroyed) creatTimerTask()
        }

        when {
            // Cap by API level: 26 and above gives 30, 24 to 25 gives 20, 23 and below gives 12.
            // It is set after the warning entry and the delayed timer start are queued.
            Build.VERSION.SDK_INT >= 26 -> {
                POOLMaxNum = 30
            }
            Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 26 -> {
                POOLMaxNum = 20
            }
            Build.VERSION.SDK_INT <= 23 -> {
                POOLMaxNum = 12
            }
        }
    }
}
