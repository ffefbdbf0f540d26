/*
 * Buffers replayed chat messages in a pool and moves them in batches into a display list that is
 * handed to ChatViewManager for animated showing. addMessageToPool fills the pool and tells the
 * callback to play each message as a danmu. Each tick of the chat timer drains a batch through
 * doCurrentTimeMsgsList and starts the animation, and the view manager answers through
 * chatPoolLister, which reloads everything via cleanPool. doFirstComming must run first, since it
 * stores the callback and view manager, sizes the pool by Android version and creates the timer
 * task; before it runs, the pool cap is 50 and nothing is shown. Both lists are
 * CopyOnWriteArrayList, so iteration works on a snapshot while other calls change them.
 */
package duia.living.sdk.record.chat.kit

import android.os.Build
import duia.living.sdk.chat.tools.ChatPoolListener
import duia.living.sdk.chat.tools.ChatViewManager
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.helper.common.LoggerHelper
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerLister
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerTask
import java.util.concurrent.CopyOnWriteArrayList

class RecordChatPoolManager {

    private var viewManager: ChatViewManager? = null
    /**
     *  消息池容量上限
     */
    private var POOLMaxNum: Int = 50
    /**
     * First-level buffer, filled by addMessageToPool and drained by doCurrentTimeMsgsList.
     */
    private var messageListPool = CopyOnWriteArrayList<DuiaChatMessage>()
    /**
     * 展示弹幕，从消息池中取出存到这里
     */
    private var messageListTemp = CopyOnWriteArrayList<DuiaChatMessage>()

    /**
     * 首次进房是否完成
     */
    private var ifFinishFirstWarn: Boolean? = false
    private var chatHandlerMsgCallback: RecordChatHandlerMsgCallback? = null
    private var message: DuiaChatMessage? = null

    /**
     * 直播聊天定时器
     */
    private var livingchatTimer: DuiaLivingChatTimerTask? = null

    /**
     * Each tick moves one batch out of the pool and, if any messages came out, animates them with
     * chatPoolLister as the follow-up listener.
     */
    private var livingChatTimerLister = DuiaLivingChatTimerLister {

        var ifBeginRefresh = ifFinishFirstWarn
        doCurrentTimeMsgsList(0)
        if (messageListTemp.size > 0) {
            viewManager?.startAnim(false, messageListTemp, chatPoolLister)
        }
    }

    /**
     * Empties both lists, refreshes the adapter and asks the callback to reset its UI; any
     * exception is only printed.
     */
    private fun clearLastMsgsByLink0() {
        try {
            messageListPool.clear()
            messageListTemp.clear()
            viewManager?.mAdapter?.notifyDataSetChanged()
            chatHandlerMsgCallback?.resetuiBySeek()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Whatever list the view manager passes back replaces all buffered messages through cleanPool.
     */
    private var chatPoolLister = ChatPoolListener { list ->
        cleanPool(list)
    }

    /**
     * Creates the task only once; later calls keep the existing one.
     */
    private fun creatTimerTask() {
        if (livingchatTimer == null) {
            livingchatTimer =
                DuiaLivingChatTimerTask(livingChatTimerLister)
        }
    }

    private var isAlreadyDoFirstComming = false
    /**
     * 开始首次聊天
     */
    fun doFirstComming(
        chatHandlerMsgCallback: RecordChatHandlerMsgCallback,
        viewManager: ChatViewManager
    ) {
        // Only the first call takes effect, so a later call with another view manager or callback
        // is ignored.
        if (isAlreadyDoFirstComming) {
            return
        }
        isAlreadyDoFirstComming = true

        this.chatHandlerMsgCallback = chatHandlerMsgCallback
        // Sets the cap by Android version: 30 from API 26, 20 on API 24 and 25, and 12 on API 23
        // and lower.
        if (Build.VERSION.SDK_INT >= 26) {
            POOLMaxNum = 30
        } else if (Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 26) {
            POOLMaxNum = 20
        } else if (Build.VERSION.SDK_INT <= 23) {
            POOLMaxNum = 12
        }

        this.viewManager = viewManager

        ifFinishFirstWarn = true
        creatTimerTask()

    }

    /**
         * 弹幕入池子
        * */
    fun addMessageToPool(msg: DuiaChatMessage) {
        // A message is dropped only when the pool is already larger than the cap, so the pool can
        // reach the cap plus one; with a cap of 30, the 31st message is still added and the 32nd
        // is dropped.
        if (messageListPool.size > POOLMaxNum) {
            LoggerHelper.e(
                "addMessageToPool 聊天当前一级数据池数据是$POOLMaxNum，数据太大丢一下下",
                "",
                false,
                "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
            )
            return
        }
        try {
            //通知外部播放弹幕
            if (chatHandlerMsgCallback != null) {
                // The callback is told to play the message before it is pooled, and dropped
                // messages never reach it.
                chatHandlerMsgCallback?.doPlayDanmu(msg)
            }

            messageListPool.add(msg)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //状态为-1时清空消息池
    fun setRecordState(studyLiveStatus: Int) {
        // Clears both lists for state -1 but leaves the adapter and callback untouched, unlike
        // clearLastMsgs.
        if (studyLiveStatus == -1) {
            try {
                messageListPool.clear()
                messageListTemp.clear()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
        * 清空后用传入的消息重新填充并展示
        * */
    fun cleanPool(list_seekTemp: List<DuiaChatMessage>) {
        try {
            // Everything buffered is discarded first, so the passed list fully replaces earlier
            // messages.
            clearLastMsgsByLink0()

            // An empty list ends in a full clear that includes the adapter.
            if (list_seekTemp.isEmpty()) {
                clearLastMsgs()
                return
            }

            viewManager?.rv_chat_content?.stop()
            viewManager?.mAdapter?.clearAdapterData(viewManager?.rv_chat_content)

            //全部存到池中
            for (it in list_seekTemp) {
                // Each message goes through addMessageToPool, so the cap applies and each kept
                // message is played as a danmu.
                addMessageToPool(it)
            }
            // Type -1 moves the whole pool into the display list, which is then shown at once with
            // startAnimBySeekNoty instead of the timer animation.
            doCurrentTimeMsgsList(-1)
            if (messageListTemp.size > 0) {
                LoggerHelper.e(
                    "doCurrentTimeMsgsList:messageListTemp.size" + messageListTemp.size + "滑动刷新个数:" + messageListTemp.size,
                    "",
                    false,
                    "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
                )
                viewManager?.startAnimBySeekNoty(messageListTemp)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理当下群聊消息群
     */
    private fun doCurrentTimeMsgsList(type: Int) {
        // The display list is rebuilt on each call. With type -1 or fewer than 15 pooled messages,
        // the whole pool moves; with 15 to 50, the newest 14 move; with 51 or more, the newest 30
        // move.
        messageListTemp.clear()

        //type为-1时全部取出；否则按池中数量只取最近的若干条
        if (type == -1) {
            // Takes the whole pool in order and leaves it empty.
            messageListTemp.addAll(messageListPool.subList(0, messageListPool.size))
            //直接全部删除掉
            messageListPool.removeAll(messageListPool.subList(0, messageListPool.size).toSet())

        } else if (messageListPool.size >= 100 || (messageListPool.size in 51..100)) {
            // For example, with 60 pooled messages, indices 30 to 59 move out and 30 stay.
            messageListTemp.addAll(
                messageListPool.subList(
                    (messageListPool.size - 30),
                    (messageListPool.size)
                )
            )
            //取出最后30个
            messageListPool.removeAll(
                messageListPool.subList(
                    (messageListPool.size - 30),
                    (messageListPool.size)
                ).toSet()
            )
        } else if (messageListPool.size in 31..50 || (messageListPool.size in 15..31)) {
            // For example, with 20 pooled messages, indices 6 to 19 move out and 6 stay.
            messageListTemp.addAll(
                messageListPool.subList(
                    (messageListPool.size - 14),
                    (messageListPool.size)
                )
            )
            //取出最后14个
            messageListPool.removeAll(
                messageListPool.subList(
                    (messageListPool.size - 14),
                    (messageListPool.size)
                ).toSet()
            )
        } else {
            //一次全发出去
            messageListTemp.addAll(messageListPool.subList(0, messageListPool.size))
            //直接全部删除掉
            messageListPool.removeAll(messageListPool.subList(0, messageListPool.size).toSet())
        }
    }

    /**
        *
        * 完全清理
        * */
    fun clearLastMsgs() {
        // Also clears the adapter and resets the callback UI, unlike setRecordState.
        messageListPool.clear()
        messageListTemp.clear()
        viewManager?.mAdapter?.clearAdapterData(viewManager?.rv_chat_content)
        if (chatHandlerMsgCallback != null) {
            chatHandlerMsgCallback?.resetuiBySeek()
        }
    }

    /**
     * Cancels the timer if it exists, stops the view manager and then clears everything; any
     * exception is only printed.
     */
    fun destroy() {
        try {
            if (livingchatTimer != null) {
                livingchatTimer!!.cancel()
            }
            viewManager?.stop()
            clearLastMsgs()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
