/*
 * Binds a chat row whose first Options entry is shown as a titled card with a rounded-corner
 * image, while the remaining entries fill a three-column grid through ImageOptionAdapter. A tap on
 * the card posts a ChatClickEvent built from that first entry's dialogue, user message and id.
 * bind needs a non-empty list, because element 0 is read for the title and image before any size
 * check.
 */
package app.chat

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customerservice.adapter.ImageOptionAdapter
import app.config.DensityUtil
import app.config.RoundedCornersTransform
import app.event.ChatClickEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import kefu.dialogue.Options
import org.greenrobot.eventbus.EventBus
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class GridOptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var list: RecyclerView = itemView.findViewById(R.id.recyclerview)!!;
    private var adapter: ImageOptionAdapter = ImageOptionAdapter(itemView.context)
    private var root: ConstraintLayout = itemView.findViewById(R.id.cl)!!
    private var image: ImageView = itemView.findViewById(R.id.image)!!
    private var title: TextView = itemView.findViewById(R.id.tv)!!

    init {
        list.layoutManager = GridLayoutManager(itemView.context,3)
        list.adapter = adapter
    }

    private fun onOptionClick(o: List<Options>, any: Any) {
        EventBus.getDefault().post(ChatClickEvent(o.get(0).dialogue!!,o.get(0).option.userMsg,o.get(0).id))
    }

    @SuppressLint("CheckResult")
    fun bind(chatInfo: ChatInfo<Any>){
        // Corners of 6 dp, converted to pixels for this context, are rounded on all four sides and
        // the image is then center-cropped; the same drawable stands in while loading and on
        // error.
        val mRefreshRoundedCornersTransform = RoundedCornersTransform(itemView.context, DensityUtil.dp(itemView.context, 6f))
        mRefreshRoundedCornersTransform.setCorners(true, true, true, true)
        val optionsRefresh = RequestOptions()
        optionsRefresh.error(R.drawable.customerservice_zhanweitu_h5)
        optionsRefresh.placeholder(R.drawable.customerservice_zhanweitu_h5)
        optionsRefresh.transforms(mRefreshRoundedCornersTransform, CenterCrop())
        var data = chatInfo.data as List<Options>
        title.text = data.get(0).option.title
        Glide.with(itemView.context)
                .load(data.get(0).option.img)
                .apply(optionsRefresh)
                .into(image)

        // A new click subscription is made on each bind, and it passes the list from this bind to
        // onOptionClick.
        RxView.clicks(root)
                .throttleFirst(2100,  TimeUnit.MILLISECONDS)
                .subscribe {
                    onOptionClick(data,it)
                }

        // With a single entry the grid is given an empty list.
        if (data.size >= 1){
            // For example, four entries give the grid indices 1 to 3, since index 0 is already
            // shown as the card.
            var options = data.subList(1,data.size)
            adapter?.updateOptions(options)
        }

    }
}
