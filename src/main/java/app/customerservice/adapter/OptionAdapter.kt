/*
 * Shows the child options of a chat message as text rows whose background marks whether they were
 * already picked. updateOptions copies the given options into the adapter's own list and redraws
 * everything. Each bind sets the title and chooses the background from the option's isClicked
 * flag. A click, throttled to one per 2100 ms, posts a ChatClickEvent with an extra argument of 1,
 * tints the row at once and sets isClicked on the Options object, so later binds keep the picked
 * look.
 */
package app.customerservice.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.R
import app.event.ChatClickEvent
import java.util.concurrent.TimeUnit
import kefu.dialogue.Options

class OptionAdapter(private var context: Context) : RecyclerView.Adapter<OptionAdapter.ChildOptionViewHolder>() {

    private var options: MutableList<Options> = mutableListOf()

    fun updateOptions(optionList: List<Options>) {
        // Clearing and refilling keeps the adapter's own list, so later changes to the caller's
        // list do not reach the adapter.
        options.clear()
        options.addAll(optionList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChildOptionViewHolder, position: Int) {

        val item = options[position]
        holder.textView.text = item.option.title

        val dialogue = item.dialogue!!
        val userMsg = item.option.userMsg
        val optionId = item.id


        // A picked option (isClicked true) gets customerservice_bg_rec1 and any other option gets
        // customerservice_bg_rec2; this runs on every bind, so a recycled row never keeps the
        // previous option's background.
        val drawable = if (item.isClicked) R.drawable.customerservice_bg_rec1 else R.drawable.customerservice_bg_rec2

        holder.container.setBackgroundResource(drawable)


        com.jakewharton.rxbinding2.view.RxView.clicks(holder.container)
                .throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe {
                    org.greenrobot.eventbus.EventBus.getDefault().post(ChatClickEvent(dialogue, userMsg, optionId, 1))
                    // The color gives immediate feedback on the tapped row; once the row is bound
                    // again, the rec1 drawable chosen from isClicked replaces it.
                    holder.container.setBackgroundColor(Color.parseColor("#FFF5F5"))
                    // The flag is written onto the Options instance held in the list, so it lasts
                    // across scrolling for as long as that object stays in the adapter.
                    item.isClicked = true
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildOptionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_text_child, parent, false)
        return ChildOptionViewHolder(view)
    }

    override fun getItemCount(): Int = options.size

    inner class ChildOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val textView: TextView = itemView.findViewById(R.id.tv)!!
        val container: ConstraintLayout = itemView.findViewById(R.id.cl)!!

    }
}
