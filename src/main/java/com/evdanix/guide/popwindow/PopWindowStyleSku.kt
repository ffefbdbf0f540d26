/*
 * Shows a bottom-anchored dialog with an icon, Chinese and English titles and a two-column grid of
 * items taken from a PopWindowBean. Tapping an item reports its position to the callback and then
 * dismisses the dialog. The bean comes in through the constructor and is kept in popData.
 * onSaveInstanceState writes it to JSON, and onCreate rebuilds it before onCreateDialog reads it
 * in setupViews and setupRecycler. onStart then adjusts the window that onCreateDialog already
 * configured.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.guide.popwindow.ItemClickCallback
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.adapter.Style1Adapter
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdanix.tool_core.helper.AppContextHelper
import util.UrlBuilder
import util.ParamColorReader

class PopWindowStyleSku<T : ItemTextInterface>(data: PopWindowBean<T>? = null, listener: ItemClickCallback? = null) : DialogFragment() {

    /**
     * Not written to the saved state, so a recreated dialog has a null listener and a tap only
     * dismisses it.
     */
    val listener: ItemClickCallback?
    private var popData: PopWindowBean<T>? = null

    init {
        popData = data
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // T is erased at runtime, so the item class saved in onSaveInstanceState supplies the
            // concrete item type; without it, items come back as whatever Gson builds.
            val itemClass = savedInstanceState.getString("PopWindowItemClass")
            val type = if (itemClass != null) {
                TypeToken.getParameterized(PopWindowBean::class.java, Class.forName(itemClass)).type
            } else {
                object : TypeToken<PopWindowBean<T>>() {}.type
            }
            // Gson returns null for a null JSON string, so a missing "PopWindowBean" key leaves
            // popData null and the dialog shows no items.
            popData = Gson().fromJson(savedInstanceState.getString("PopWindowBean"), type)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The double-bang throws if the fragment is not attached to an activity when the dialog is
        // built.
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_style_sku, null, false)
        // setupViews and setupRecycler look up views on contentView itself, so neither depends on
        // setContentView having run.
        setupViews(contentView)
        dialog.setContentView(contentView)
        setupRecycler(contentView)

        // This and the back-key listener below block both usual cancel paths, so the user closes
        // the dialog by tapping an item.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.let {
            it.setWindowAnimations(R.style.GuidePopAnimStyle)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setOnKeyListener(BackKeyListener())
        val attributes = dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        // Dialog spans the screen width less SizeUtils.dp2px(30f), leaving a margin on both sides.
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)
        dialog.window!!.attributes = attributes
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(popData))
        // The class name comes from the first item only, and an empty or null list saves null,
        // which makes onCreate use the erased fallback type.
        outState.putString("PopWindowItemClass", popData?.datas?.firstOrNull()?.javaClass?.name)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val params = window.attributes
        // The window behind the dialog is dimmed to 20 percent.
        params.dimAmount = 0.2f
        // Lifts the bottom-gravity dialog SizeUtils.dp2px(15f) above the screen edge.
        params.y = SizeUtils.dp2px(15f)
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
    }

    private fun setupViews(contentView: View) {
        contentView.findViewById<SimpleDraweeView>(R.id.sdv_img)!!.setImageURI(UrlBuilder.buildImageUrl(popData?.icon))
        contentView.findViewById<TextView>(R.id.tv_cn_desc)!!.text = popData?.titleCn
        contentView.findViewById<TextView>(R.id.tv_en_desc)!!.text = popData?.titleEn


        // Color.parseColor throws on a value it cannot parse, so each colour read falls back to
        // its hard-coded default, black here.
        try {
            contentView.findViewById<TextView>(R.id.tv_cn_desc)!!.setTextColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardCn", "#000000")))
        } catch (e: Exception) {
            contentView.findViewById<TextView>(R.id.tv_cn_desc)!!.setTextColor(Color.parseColor("#000000"))
        }
        try {
            contentView.findViewById<TextView>(R.id.tv_en_desc)!!.setTextColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardEn", "#000000")))
        } catch (e: Exception) {
            contentView.findViewById<TextView>(R.id.tv_en_desc)!!.setTextColor(Color.parseColor("#000000"))
        }
        // The cast requires the layout's background to be a GradientDrawable and throws otherwise.
        val backgroundDrawable = contentView.findViewById<LinearLayout>(R.id.sku_layout_background)!!.background as GradientDrawable
        backgroundDrawable.apply {
            cornerRadius = SizeUtils.dp2px(25f).toFloat()
            try {
                setColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardBackground", "#ffffff")))
            } catch (e: Exception) {
                setColor(Color.parseColor("#ffffff"))
            }
        }
        contentView.findViewById<LinearLayout>(R.id.sku_layout_background)!!.background = backgroundDrawable
    }

    private fun setupRecycler(contentView: View) {
        // The same span count goes to the layout manager and to SkuItemDecoration, so the column
        // offsets match the grid.
        val spanCount = 2
        contentView.findViewById<RecyclerView>(R.id.rv_category)!!.apply {
            layoutManager = GridLayoutManager(this@PopWindowStyleSku.context, spanCount, RecyclerView.VERTICAL, false)
            addItemDecoration(SkuItemDecoration(spanCount))
            // The adapter is null when popData or its datas is null, which leaves the grid empty
            // without error.
            val adapter = popData?.let {
                it.datas?.let { list -> Style1Adapter(list) }
            }
            adapter?.setOnItemClickListener { _, _, position ->
                listener?.onItemClick(position)
                dismiss()
            }
            this.adapter = adapter
        }
    }
}
