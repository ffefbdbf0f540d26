/*
 * Shows a teacher message with a short typing animation on its first bind and as plain text after
 * that. bind starts a Timer whose TypingTask sends messages to the holder's handler every 250 ms;
 * the handler steps the loading text through the frames and then reveals the full text. Each
 * message carries its own Timer, and the handler drops any message whose Timer is no longer the
 * holder's current one, so a recycled holder never shows an earlier run's text.
 */
package app.chat

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import java.util.Timer
import java.util.TimerTask

internal class TypingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       private val teacherText: TextView = itemView.findViewById(R.id.teacher_text)!!
       private val loadingText: TextView = itemView.findViewById(R.id.teacher_loading)!!

       private val frames = listOf("正在输入...",
              "正在输入",
              "正在输入.",
              "正在输入..")
       private var currentText = ""
       /**
        * tick is incremented on the timer thread and read by the handler. It is never reset, so a
        * new run can start on any of the four frames.
        */
       private var tick = 0
       /**
        * Timer of the current typing run; messages from any other run are ignored.
        */
       private var timer: Timer? = null
       /**
        * 用于处理打字机效果,加入延迟
        */
       private val handler = object : Handler() {
              override fun handleMessage(msg: Message) {
                     super.handleMessage(msg)
                     if (msg.obj !== timer) return
                     if (msg.what == 0) {
                            loadingText.text = frames[tick % frames.size]
                     } else {
                            loadingText.visibility = View.GONE
                            teacherText.visibility = View.VISIBLE
                            teacherText.text = currentText
                     }
              }
       }

       fun bind(chatInfo: ChatInfo<Any>) {
              // The old timer is stopped and its queued messages are removed before the reset, so
              // an earlier item's run cannot write into this binding.
              timer?.cancel()
              timer = null
              handler.removeCallbacksAndMessages(null)
              teacherText.visibility = View.GONE
              loadingText.visibility = View.GONE
              if (chatInfo.runFirst) {
                     val text = chatInfo.data
                     currentText = text as String
                     val timer = Timer()
                     this.timer = timer
                     loadingText.visibility = View.VISIBLE
                     // The first run fires at once and then every 250 ms: frame messages go out at
                     // 0, 250, 500 and 750 ms and the reveal at 1000 ms, so the text appears after
                     // about one second.
                     timer.schedule(TypingTask(this, timer), 0, 250)
                     // runFirst is cleared, so a later rebind of the same item, for example after
                     // scrolling back, shows the text without animating again.
                     chatInfo.runFirst = false
              } else {
                     loadingText.visibility = View.GONE
                     teacherText.visibility = View.VISIBLE
                     val text = chatInfo.data
                     teacherText.text = text as CharSequence
              }
       }

       // Posts four animation frames, then the message that reveals the full text.
       private class TypingTask(private val holder: TypingViewHolder,
                                private val timer: Timer) : TimerTask() {
              private var count = 0

              override fun run() {
                     val msg: Message
                     if (count < 4) {
                            msg = Message()
                            msg.what = 0
                            msg.obj = timer
                            holder.tick++
                            count++
                            holder.handler.sendMessage(msg)
                     } else {
                            msg = Message()
                            msg.what = 1
                            msg.obj = timer
                            holder.handler.sendMessage(msg)
                            // The task may cancel its own timer from inside run; this stops any
                            // further runs after this one.
                            timer.cancel()
                     }
              }
       }
}
