/*
 * Binds each red packet record to a list row: the user name, the amount followed by the yuan
 * character, and the avatar loaded from picUrl through ImageUtils. CommonAdapter calls convert for
 * each position with a holder built from the given layoutId and looks up the row's views by id.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import duia.living.sdk.R
import duia.living.sdk.core.commonadapter.CommonAdapter
import duia.living.sdk.core.commonadapter.ViewHolder
import duia.living.sdk.core.model.RedpacketRecordDetailEntity

import java.util.ArrayList

import utils.ImageUtils

class RedPacketGuysAdapter(context: Context, list: ArrayList<RedpacketRecordDetailEntity>, layoutId: Int):CommonAdapter<RedpacketRecordDetailEntity>(context, list, layoutId){
    override fun convert(holder: ViewHolder, t: RedpacketRecordDetailEntity, position: Int) {
            holder.getView<TextView>(R.id.red_packet_guys_item_name).text= t.userName
            holder.getView<TextView>(R.id.red_packet_guys_item_num).text= "${t.amount}元"
            holder.getView<SimpleDraweeView>(R.id.red_packet_guys_item_head_iv).setImageURI(
                    ImageUtils.toUri(t.picUrl)
            )
        }
}
