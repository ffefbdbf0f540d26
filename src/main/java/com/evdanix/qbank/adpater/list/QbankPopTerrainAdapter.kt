/*
 * Shows the region list of a popup and lets the user pick one region. Each row's background colour
 * reflects its TerrainEntity isSelect flag. A tap clears all flags, marks the tapped entry and
 * records it in selectedItem. For non-VIP users, restoreSelection reads a saved region name from
 * the "qbank-setting" SPUtils store, under a key built from groupId and the type set by setType,
 * and marks the entries that match. Call setType before restoreSelection, since the key depends on
 * it.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.list.TerrainEntity

/** POP试题-地区
 */
class QbankPopTerrainAdapter : BaseQuickAdapter<TerrainEntity, QbankPopTerrainAdapter.PopTerrainViewHolder>(R.layout.nqbank_item_pop_terrain){
    /**
     * Set only by a tap. restoreSelection changes the flags but not this field, so it stays null
     * until the user taps a row.
     */
    var selectedItem: TerrainEntity? = null
        private set
    private var type = 0

    override fun convert(helper: PopTerrainViewHolder, item: TerrainEntity) {
        helper.nameView.text = item.getCityName()

        if (item.getIsSelect()) {
            helper.nameView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_f2f3f5))
        } else {
            helper.nameView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
        }

        // Clearing every flag before marking the tapped one keeps the tap a single selection.
        // notifyDataSetChanged then rebinds all rows so the old highlight disappears.
        helper.nameView.setOnClickListener {
            for (terrainEntity in mData) {
                if (terrainEntity.getIsSelect())
                    terrainEntity.setIsSelect(false)
            }
            item.setIsSelect(true)
            selectedItem = item
            notifyDataSetChanged()
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    class PopTerrainViewHolder(view: View) : BaseViewHolder(view) {
        lateinit var nameView: TextView

        init {
            // The !! fails when the holder is built if the layout has no such view.
            nameView = view.findViewById(R.id.qbank_tv_terrainpop_name)!!
        }
    }


    /**
     * 根据用户选择的类型恢复其选中的地区
     */
    fun restoreSelection(vipLevel: Boolean,groupId:Long) {
        // When vipLevel is true, nothing is restored and the current flags stay as they are.
        if (!vipLevel) {
            var key = ""
            when (type) {
                3 -> {
                    //history试题
                    key = "historyterrain"
                    // The group id is used as a prefix, so groupId 12 with type 3 gives the key
                    // "12historyterrain". Each group keeps its own saved region.
                    key = groupId.toString() + key
                    key = SPUtils.getInstance("qbank-setting").getString(key, "全部")
                }
                5 -> {
                    //备战试题
                    key = "betterrain"
                    key = groupId.toString() + key
                    key = SPUtils.getInstance("qbank-setting").getString(key, "全部")
                }
                else -> {
                    key = ""
                }
            }

            for (terrainEntity in mData) {
                // Matching is by substring, so several entries can be marked at once when their
                // names contain the saved value. The default "全部" applies when nothing was saved.
                if (terrainEntity.getCityName()!!.contains(key)) {
                    terrainEntity.setIsSelect(true)
                } else {
                    terrainEntity.setIsSelect(false)
                }
            }
            // Passing the same list back makes the adapter rebind every row with the updated
            // flags.
            setNewData(mData)
        }
    }
}
