/*
 * Shows a full-width region picker over an activity: a list of TerrainEntity items filled by
 * setData, with cancel and confirm buttons. The caller sets a listener, fills the data, then calls
 * showAtView with an anchor view. Confirm reports the adapter's selected item and closes the
 * popup. Cancel, a tap on the outer layout or any other dismissal reports null instead. The
 * sureClicked flag is reset on every show and stops the dismiss handler from reporting a second
 * time after confirm.
 */
package qbank.ui.terrain

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankPopTerrainAdapter
import com.evdanix.qbank.bean.list.TerrainEntity

class TerrainPopupWindow(
    private var context: Activity,
    private var subId: Long,
    paperSource: Int
) : PopupWindow(context) {

    // 适配器
    private var adapter = QbankPopTerrainAdapter()
    /**
     * Receives the outcome. It is set through setListener or setSureClick, which store it the same
     * way. When it is null, results are dropped.
     */
    private var listener: TerrainSelectListener? = null

    // 控件
    private var popLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var cancelButton: TextView? = null
    private var sureButton: TextView? = null

    /**
     * Set by the confirm button before dismiss(), read by the dismiss listener, and cleared in
     * showAtView.
     */
    private var sureClicked = false // 是否点击了确定

    init {
        val inflater = LayoutInflater.from(context)
        val popView = inflater.inflate(R.layout.nqbank_list_pop_terrain, null)

        // 设置内容视图
        contentView = popView

        // 设置基本属性
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup receive the back key, which also closes it through the
        // dismiss listener.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x4D000000))
        isOutsideTouchable = false

        // 设置数据类型
        adapter.setType(paperSource)

        // 初始化控件
        popLayout = popView?.findViewById(R.id.qbank_ll_pop)
        recyclerView = popView?.findViewById(R.id.qbank_rv_pop_terrain)
        cancelButton = popView?.findViewById(R.id.qbank_tv_pop_terrain_cancel)
        sureButton = popView?.findViewById(R.id.qbank_tv_pop_terrain_sure)

        // Must run after the views are found above, because it attaches the adapter and the click
        // handlers to them.
        setupViews()
    }

    private fun setupViews() {
        // 设置RecyclerView
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = adapter

        // 设置点击事件
        cancelButton?.setOnClickListener { dismiss() }
        popLayout?.setOnClickListener { dismiss() }

        sureButton?.setOnClickListener {
            sureClicked = true      // 点击了确定
            // Called before dismiss() so that the listener gets the confirmed item. selectedItem
            // is nullable, so it can still be null if nothing is chosen.
            listener?.onTerrainSelected(adapter.selectedItem)
            dismiss()
        }

        setOnDismissListener {
            if (!sureClicked) { // 仅未点击“确定”关闭时回调
                listener?.onTerrainSelected(null)
            }
            dismiss()
        }
    }

    /**
     * 设置数据
     */
    fun setData(data: List<TerrainEntity>) {
        adapter.setNewData(data)
    }

    /**
     * 在指定View下方显示PopupWindow
     * 计算分别是x,y轴的偏移量
     */
    fun showAtView(view: View, text: String) {
        val localtion = IntArray(2)
        view.getLocationOnScreen(localtion)

        // The popup is placed at the anchor's screen position, shifted down by SizeUtils.dp2px(43.0f).
        showAtLocation(view, Gravity.NO_GRAVITY, localtion[0], localtion[1] + SizeUtils.dp2px(43.0f))

        //当上次选择的城市与当前点击的地区不同时 重置选中状态
        if (text != adapter.selectedItem?.getCityName()) {
            // A null selection makes the comparison null != text, which is always true, so the
            // selection is also reset when nothing was chosen before.
            adapter.restoreSelection(false, subId)
        }
        // Cleared on each show so that the next close without confirm reports null again.
        sureClicked = false
    }

    // The list screens' spellings of setData and showAtView.
    fun setTerrains(data: List<TerrainEntity>) = setData(data)
    fun show(view: View, text: String) = showAtView(view, text)

    /**
     * 设置监听器
     */
    fun setListener(listener: TerrainSelectListener?) {
        this.listener = listener
    }

    /**
     * 地区选择监听接口
     */
    interface TerrainSelectListener {
        /**
         * The defaults chain onTerrainSelected to onSureClick to onSelected, whose body is empty.
         * An implementer overrides the one it uses. Overriding an earlier one in the chain stops
         * the later ones from being called.
         */
        fun onTerrainSelected(selectedTerrain: TerrainEntity?) = onSureClick(selectedTerrain)

        /** The list screens' spellings of onTerrainSelected. */
        fun onSureClick(terrainEntity: TerrainEntity?) = onSelected(terrainEntity)
        fun onSelected(selectedTerrain: TerrainEntity?) {}
    }

    /**
     * Same effect as setListener, but takes a non-null listener.
     */
    fun setSureClick(listener: TerrainSelectListener){
        this.listener = listener
    }

}
