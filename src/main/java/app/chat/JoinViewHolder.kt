/*
 * Renders the first Options entry of a chat item as a rounded image card with a title. On a tap it
 * passes that entry's href and the caller's type to the callback's openChatWithType. Only element
 * 0 of the list is used, so bind needs at least one entry.
 */
package app.chat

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

class JoinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var image: ImageView = itemView.findViewById(R.id.image_join)!!;
    private var title: TextView = itemView.findViewById(R.id.tv)!!
    private var root: ConstraintLayout = itemView.findViewById(R.id.root)!!
    /**
     * type is not read while binding; the click handler captures it and forwards it unchanged when
     * the card is tapped.
     */
    fun bind(chatInfo: ChatInfo<Any>, type:Int){
        val mRefreshRoundedCornersTransform = RoundedCornersTransform(itemView.context, DensityUtil.dp(itemView.context, 6f))
        mRefreshRoundedCornersTransform.setCorners(true, true, true, true)
        val optionsRefresh = RequestOptions()
        optionsRefresh.error(R.drawable.customerservice_zhanweitu_join)
        optionsRefresh.placeholder(R.drawable.customerservice_zhanweitu_join)
        optionsRefresh.transforms(mRefreshRoundedCornersTransform, CenterCrop())
        //        注意类型的转换
        var data = chatInfo.data as List<Options>

        Glide.with(itemView.context)
                .load(data.get(0).option.img)
                .apply(optionsRefresh)
                .into(image);

        // Clicks within 2100 ms of an accepted one are dropped, and with no registered callback a
        // tap has no effect.
        RxView.clicks(root)
                .throttleFirst(2100,  TimeUnit.MILLISECONDS)
                .subscribe {
                    CustomerServiceHelper.getCallBack()?.openChatWithType(itemView.context,data.get(0).option.href,type)
                }

        title.text = data.get(0).option.title
    }
}
