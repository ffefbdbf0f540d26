/*
 * Shows one page of a paged grid of home modules. The adapter holds the whole mData list but
 * exposes only the slice that starts at curIndex * pageSize, with at most pageSize items. getView
 * maps each item's code to an icon and sets its name. It then sets badge images from the login
 * state, the item's isVip value and UserInfoHelper.isVip(). Rows are recycled through a
 * GridViewHolder stored in each view's tag.
 */
package home.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank_transfer.QbankLoginChecker

/**
 * @description 首页模块适配器
 */
class HomeGridAdapter(context: Context,private val mData: ArrayList<HomeModelInfoEntity>,
                      private val curIndex: Int, private val pageSize:Int) : BaseAdapter() {

    /**
     * This inflater also supplies the context that the login check in getView uses.
     */
    private val mInflater = LayoutInflater.from(context)

    /**
     * A code with no branch here leaves the ImageView's current image as it is.
     */
    fun setModelIcon(iv: ImageView, i: Int) {
        when (i) {
            1 -> iv.setImageResource(R.drawable.nqbank_home_gvp_khlx)
            2 -> iv.setImageResource(R.drawable.nqbank_home_gvp_zjcs)
            3 -> iv.setImageResource(R.drawable.nqbank_home_gvp_lszt)
            5 -> iv.setImageResource(R.drawable.nqbank_home_gvp_nbyt)
            8 -> iv.setImageResource(R.drawable.nqbank_home_gvp_zxlx)
            9 -> iv.setImageResource(R.drawable.nqbank_home_gvp_mock)
            12 -> iv.setImageResource(R.drawable.nqbank_home_gvp_kslx)
            20 -> iv.setImageResource(R.drawable.nqbank_home_gvp_txjx)
            21 -> iv.setImageResource(R.drawable.nqbank_home_gvp_kdlx)
            -447 -> iv.setImageResource(R.drawable.nqbank_home_gvp_ctj)
            -446 -> iv.setImageResource(R.drawable.nqbank_home_gvp_ztjl)
            -445 -> iv.setImageResource(R.drawable.nqbank_home_gvp_scj)
        }
    }

    override fun getCount(): Int {
        // For example, with 10 items and pageSize 8, page 0 has 8 items because 10 > 8. Page 1 has
        // 10 - 8 = 2 items because 10 > 16 is false. With exactly 16 items, page 1 gives 16 - 8 =
        // 8.
        return if (mData.size > (curIndex + 1) * pageSize) pageSize else mData.size - curIndex * pageSize
    }

    override fun getItem(position: Int): Any {
        // The position is relative to the page, so adding the page offset turns it into an index
        // in mData.
        return mData[position + curIndex * pageSize]
    }

    override fun getItemId(position: Int): Long {
        // The ID is the absolute index in the list, so it differs across pages.
        return (position + curIndex * pageSize).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View
        val viewHolder: GridViewHolder
        // A new row is inflated only when there is no recycled view. The false argument leaves
        // attaching the row to the grid.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.nqbank_home_item_gridview, parent, false)
            viewHolder = GridViewHolder()
            viewHolder.title = view.findViewById(R.id.qbank_gv_tv)!!
            viewHolder.vip = view.findViewById(R.id.qbank_gv_vip)!!
            viewHolder.nbytVip = view.findViewById(R.id.qbank_nbyt_vip)!!
            viewHolder.icon = view.findViewById(R.id.qbank_gv_iv)!!
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as GridViewHolder
        }

        // This is the same absolute index that getItem and getItemId compute.
        val index = position + curIndex * pageSize
        setModelIcon(viewHolder.icon, mData[index].code)
        viewHolder.title.text = mData[index].modelName

        // When the user is logged in and the code is 20, the vip slot shows the recommendation
        // badge instead of following isVip.
        if (QbankLoginChecker.getInstance(mInflater.context!!).isLogin() && 20 == mData[index].code) {
            viewHolder.vip.visibility = View.VISIBLE
            viewHolder.vip.setImageResource(R.drawable.nqbank_home_gvp_tuijian)
        } else {
            viewHolder.vip.visibility = if (mData[index].isVip == 2) View.VISIBLE else View.GONE
        }

        //code 为 5 且是 vip 时，使用 nbyt_vip 图标
        if (5 == mData[index].code && UserInfoHelper.isVip()) {
            // This replaces the icon set above and hides the vip badge, so this block must run
            // after the vip block.
            viewHolder.icon.setImageResource(R.drawable.nqbank_home_gvp_nbyt_vip)
            viewHolder.nbytVip.visibility = View.VISIBLE
            viewHolder.vip.visibility = View.GONE
        } else {
            // The badge is hidden explicitly because a recycled row may still show it from its
            // previous item.
            viewHolder.nbytVip.visibility = View.GONE
        }
        return view
    }

     /**
      * The fields are lateinit and are assigned once when the row is inflated, then reused on
      * every bind.
      */
     class GridViewHolder {
        lateinit var icon: ImageView
        lateinit var title: TextView
        lateinit var vip: ImageView
        lateinit var nbytVip: ImageView
    }
}
