/*
 * Shows banner images in a RecyclerView, full size and center-cropped. Glide loads each item's
 * image URL, and the item's title becomes the content description. A tap hands the item to the
 * optional Listener, and because the field is read when the tap fires, the listener can be set or
 * replaced at any time.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import model.BannerItem

/**
 * 课程中心横幅的图片，点一张交给 [Listener]（由宿主按横幅跳转）。
 */
class BannerAdapter(private val context: Context, private val items: List<BannerItem>) :
        RecyclerView.Adapter<BannerAdapter.Holder>() {

    interface Listener {
        fun onBannerClick(item: BannerItem?)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.image.contentDescription = item.title
        Glide.with(context).load(item.imageUrl).into(holder.image)
        holder.image.setOnClickListener { listener?.onBannerClick(item) }
    }
}
