/*
 * Shows a teacher message row with an avatar. The text appears at once, or after a short typing
 * animation the first time an item is bound. bind stops any earlier timer and pending messages,
 * then starts a TypingAnimationTask. Its Timer thread posts messages to the handler, which updates
 * the views and finally shows the stored text.
 */
package app.chat

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.getBaseUrl
import com.bumptech.glide.Glide
import com.example.duia_customerService.R
import de.hdodenhof.circleimageview.CircleImageView
import kefu.dialogue.ChatInfo
import java.util.Timer
import java.util.TimerTask

class TeacherTypingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var avatar: CircleImageView = itemView.findViewById(R.id.teacher_icon)!!
    private var teacherText: TextView = itemView.findViewById(R.id.teacher_text)!!
    private var loadingText: TextView = itemView.findViewById(R.id.teacher_loading)!!
    private var frame = 0;
    private var loadingFrames:List<String> = listOf("正在输入...","正在输入","正在输入.","正在输入..")
    private var text = ""
    private var typingTimer: Timer? = null
    fun bind(chatInfo: ChatInfo<Any>, teacherUrl:String?){
        typingTimer?.cancel()
        typingTimer = null
        // Clearing queued messages stops frames or final text from an earlier item from landing on
        // this recycled row.
        handler.removeCallbacksAndMessages(null)
        Glide.with(itemView.context).load(getBaseUrl() + teacherUrl).centerCrop().placeholder(R.drawable.customerservice_teacher_def).into(avatar)

        loadingText.visibility = View.GONE
        teacherText.visibility = View.GONE

        if (chatInfo.runFirst){
            text = chatInfo.data as String
            loadingText.visibility = View.VISIBLE

            var timer = Timer()
            typingTimer = timer
            // Ticks at 0, 250, 500 and 750 ms send four frame messages; the tick at 1000 ms sends
            // the final-text message and cancels the timer.
            timer.schedule(TypingAnimationTask(timer),0,250)

            chatInfo.runFirst = false
        }else{
            loadingText.visibility = View.GONE
            teacherText.visibility = View.VISIBLE
            teacherText.text = chatInfo.data as CharSequence?
        }

    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the holder, so view
     * changes run there and not on the Timer thread.
     */
    private var handler: Handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // what 0 shows the next typing frame, anything else shows the final text
            if (msg.what == 0){
                // frame is read when the message is handled and is never reset, so a later
                // animation continues the cycle; with frame 5 the index is 5 % 4 = 1.
                loadingText.text = loadingFrames[frame%loadingFrames.size]
            }else{
                loadingText.visibility = View.GONE
                teacherText.visibility = View.VISIBLE
                teacherText.text = text
            }
        }
    }

    inner  class TypingAnimationTask(timer: Timer): TimerTask() {
        private var count = 0;
        private var timer:Timer = timer
        override fun run() {
            if (count < 4){
                var msg = Message()
                msg.what = 0
                frame++
                count++
                handler.sendMessage(msg)
            }else{
                var msg = Message()
                msg.what = 1
                handler.sendMessage(msg)
                timer.cancel()
            }
        }
    }

}
