/*
 * Shows the first Options entry of a chat item as a card with a rounded, center-cropped image and
 * a title. When the card is tapped, that entry's href goes to the customer service callback. Only
 * element 0 is read, so an empty list fails at the first get.
 */
package app.chat

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.config.DensityUtil
import app.config.RoundedCornersTransform
import app.customerservice.CustomerServiceHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import kefu.dialogue.Options
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class H5ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var image: ImageView = itemView.findViewById(R.id.image_h5)!!;
    private var title: TextView = itemView.findViewById(R.id.tv_h5)!!
    private var root: ConstraintLayout = itemView.findViewById(R.id.root)!!
    @SuppressLint("CheckResult")
    fun bind(chatInfo: ChatInfo<Any>){
        val mRefreshRoundedCornersTransform = RoundedCornersTransform(itemView.context, DensityUtil.dp(itemView.context, 6f))
        mRefreshRoundedCornersTransform.setCorners(true, true, true, true)
        val optionsRefresh = RequestOptions()
        optionsRefresh.error(R.drawable.customerservice_zhanweitu_h5)
        optionsRefresh.placeholder(R.drawable.customerservice_zhanweitu_h5)
        optionsRefresh.transforms(mRefreshRoundedCornersTransform, CenterCrop())
        // The cast does not check the element type, so a list of another type fails only when an
        // element is read as Options.
        var data = chatInfo.data as List<Options>

        Glide.with(itemView.context)
                .load(data.get(0).option.img)
                .apply(optionsRefresh)
                .into(image)

        title.text = data.get(0).option.title
        // Taps are throttled to one per 2100 ms, and when getCallBack yields null the safe call
        // skips opening the link.
        RxView.clicks(root)
                .throttleFirst(2100,  TimeUnit.MILLISECONDS)
                .subscribe {
                    CustomerServiceHelper.getCallBack()?.openChatByUrl(itemView.context,data.get(0).option.href)
                }
    }
}
