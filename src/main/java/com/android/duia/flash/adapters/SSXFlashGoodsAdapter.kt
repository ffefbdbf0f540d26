/*
 * Binds each flash-sale item's title and its price, prefixed with a currency sign, into a
 * single-layout list; a null goods list shows no rows.
 */
package com.android.duia.flash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.flash.model.FlashBean
import com.evdanix.flash.R

/**
 * 秒杀商品列表：商品名与秒杀价
 */
class SSXFlashGoodsAdapter(private val goods: List<FlashBean.FlashGoods>?) :
    RecyclerView.Adapter<SSXFlashGoodsAdapter.GoodsHolder>() {

    class GoodsHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder; a layout missing either id throws here.
         */
        val title: TextView = view.findViewById(R.id.ssx_flash_goods_title)!!
        val price: TextView = view.findViewById(R.id.ssx_flash_goods_price)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GoodsHolder(LayoutInflater.from(parent.context).inflate(R.layout.ssx_item_flash_goods, parent, false))

    override fun onBindViewHolder(holder: GoodsHolder, position: Int) {
        // getItemCount is 0 when goods is null, so this is only reached with a list.
        val item = goods!![position]
        holder.title.text = item.title
        holder.price.text = "¥" + item.flashPrice
    }

    override fun getItemCount() = goods?.size ?: 0
}
