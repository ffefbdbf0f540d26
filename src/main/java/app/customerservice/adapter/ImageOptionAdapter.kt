/*
 * Shows a grid of options as image tiles, each with a short caption. updateOptions swaps in the
 * caller's list and redraws every row. Each bind loads the option image through Glide with rounded
 * corners and center crop, and cuts the title to at most five characters. It also wires a
 * throttled click stream that posts a ChatClickEvent on the EventBus carrying the option's
 * dialogue, user message and id.
 */
package app.customerservice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.duia_customerService.R
import app.event.ChatClickEvent
import java.util.concurrent.TimeUnit
import kefu.dialogue.Options
import app.config.DensityUtil
import app.config.RoundedCornersTransform

class ImageOptionAdapter(private var context: Context) : RecyclerView.Adapter<ImageOptionAdapter.ImageOptionViewHolder>() {

    /**
     * updateOptions stores the passed list itself rather than a copy, so the adapter shows
     * whatever that list holds at bind time.
     */
    private var options: List<Options> = ArrayList()

    fun updateOptions(optionList: List<Options>) {
        options = optionList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ImageOptionViewHolder, position: Int) {

        // The corner radius is 6 dp converted to pixels for the current screen density, and a new
        // transform is built on every bind.
        val transform = RoundedCornersTransform(context, DensityUtil.dpToPx(context, 6f))
        // round all four corners
        transform.setCorners(true, true, true, true)

        // The same placeholder drawable is shown both while loading and when the load fails.
        val options1 = RequestOptions()
        options1.error(R.drawable.customerservice_zhanweitu)
        options1.placeholder(R.drawable.customerservice_zhanweitu)
        options1.transforms(transform, CenterCrop())


        val item = options[position]
        // Titles longer than five characters are cut to their first five; for example a
        // seven-character title keeps characters 0 to 4, and a five-character one is shown whole.
        if (item.option.title.length > 5) {
            val s = item.option.title.substring(0, 5)
            holder.textView.text = s
        } else {
            holder.textView.text = item.option.title
        }


        Glide.with(context).load(item.option.img).apply(options1).into(holder.image)


        // The !! throws if the option has no dialogue, so every option passed in must carry one.
        val dialogue = item.dialogue!!
        val userMsg = item.option.userMsg
        val optionId = item.id



        // throttleFirst passes the first click and drops any further clicks for the next 2100 ms,
        // so a double tap posts only one event.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.container)
                .throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The posted values are the locals captured in this bind, not a fresh read of
                    // options when the click happens.
                    org.greenrobot.eventbus.EventBus.getDefault().post(ChatClickEvent(dialogue, userMsg, optionId))
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageOptionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_picture_icon, parent, false)
        return ImageOptionViewHolder(view)
    }

    override fun getItemCount(): Int = options.size

    inner class ImageOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val textView: TextView = itemView.findViewById(R.id.tv)!!
        val image: ImageView = itemView.findViewById(R.id.image)!!
        val container: ConstraintLayout = itemView.findViewById(R.id.cl)!!

    }
}
