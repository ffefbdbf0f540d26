/*
 * Shows a bottom-anchored dialog with an icon, Chinese and English titles on a rounded colored
 * card, and a one-column list of items from data; tapping an item reports its position to listener
 * and dismisses the dialog. onCreate rebuilds data from saved JSON before onCreateDialog inflates
 * and binds the view. onSaveInstanceState writes that JSON plus an item class name, and onStart
 * then adjusts dim and vertical offset once the dialog window exists.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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

class PopWindowStyleFirst<T: ItemTextInterface>(private var data: PopWindowBean<T>? = null
, val listener: ItemClickCallback? = null) : DialogFragment() {

  /**
   * Gives every category row 10px-style side insets and a 20 bottom gap, converted through SizeUtils.dp2px
   * from the given values.
   */
  class CategoryItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      outRect.right = SizeUtils.dp2px(10f)
      outRect.left = SizeUtils.dp2px(10f)
      outRect.bottom = SizeUtils.dp2px(20f)
    }
  }

  /**
   * Fills the inflated card from data; null data leaves the image URL and both titles built from
   * nulls. Each color comes from ParamColorReader, and any exception from reading or from
   * Color.parseColor (for example a malformed string) falls back to black text or a white
   * background.
   */
  private fun bindContent(view: View) {
    view.findViewById<SimpleDraweeView>(R.id.sdv_img)!!.setImageURI(UrlBuilder.buildImageUrl(data?.icon))
    view.findViewById<TextView>(R.id.tv_cn_desc)!!.text = data?.titleCn
    view.findViewById<TextView>(R.id.tv_en_desc)!!.text = data?.titleEn

    try {
      view.findViewById<TextView>(R.id.tv_cn_desc)!!
          .setTextColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardCn", "#000000")))
    } catch (e: Exception) {
      view.findViewById<TextView>(R.id.tv_cn_desc)!!.setTextColor(Color.parseColor("#000000"))
    }

    try {
      view.findViewById<TextView>(R.id.tv_en_desc)!!
          .setTextColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardEn", "#000000")))
    } catch (e: Exception) {
      view.findViewById<TextView>(R.id.tv_en_desc)!!.setTextColor(Color.parseColor("#000000"))
    }

    val layoutView = view.findViewById<LinearLayout>(R.id.sku_layout_background)!!
    // The cast requires the layout's background to be a GradientDrawable; any other type throws
    // ClassCastException. The drawable is changed in place and then set back on the same view.
    val drawable = (layoutView.background as GradientDrawable)
    drawable.setCornerRadius(SizeUtils.dp2px(25f).toFloat())
    try {
      drawable.setColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardBackground", "#ffffff")))
    } catch (e: Exception) {
      drawable.setColor(Color.parseColor("#ffffff"))
    }
    view.findViewById<LinearLayout>(R.id.sku_layout_background)!!.background = (drawable)
  }

  /**
   * Uses a GridLayoutManager with span count 1, so rows stack vertically one per line.
   */
  fun setupCategoryList(view: View) {
    val rv_category: RecyclerView = view.findViewById(R.id.rv_category)!!
    rv_category.layoutManager = GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)

    rv_category.addItemDecoration(CategoryItemDecoration())

    // With null data or null datas no adapter is set, so the list stays empty and no click can
    // reach listener.
    val adapter = if (data != null && data!!.datas != null) Style1Adapter(data!!.datas!!) else null
    adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
      override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // The listener gets the adapter position before dismiss runs; a null listener still
        // dismisses.
        listener?.onItemClick(position)
        dismiss()
      }
    })
    rv_category.adapter = adapter
  }

  /**
   * The item class name is needed because T is erased at runtime, so only the parameterized type
   * built from the saved class gives Gson a concrete item type. Without a saved name the fallback
   * TypeToken carries no concrete item class. Class.forName throws if the name cannot be loaded.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedInstanceState?.let {
      val itemClass = it.getString("PopWindowItemClass")?.let { name -> Class.forName(name) }
      val type = if (itemClass != null) TypeToken.getParameterized(PopWindowBean::class.java, itemClass).type
          else object : TypeToken<PopWindowBean<T>>(){}.type
      data = Gson().fromJson<PopWindowBean<T>>(it.getString("PopWindowBean"), type)
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(activity!!, R.style.BottomDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_style_sku, null, false)
    bindContent(inflate)
    dialog.setContentView(inflate)
    setupCategoryList(inflate)

    // Together with BackKeyListener, neither an outside touch nor back closes the dialog; in this
    // code the only dismiss call is the item click.
    dialog.setCanceledOnTouchOutside(false)
    //修改弹出Dialog的刷子颜色
    dialog.window?.apply {
      //设置弹出Dialog的动画效果
      setWindowAnimations(R.style.GuidePopAnimStyle)

      //设置window背景
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    //拦截返回键，弹窗不随返回键关闭
    dialog.setOnKeyListener(BackKeyListener())
    // On a 1080px-wide screen at density 3, dp2px(30f) is 90, so the width is 990px.
    dialog.window!!.attributes.apply {
      //设置弹出Dialog的动画位置
      gravity = Gravity.BOTTOM
      // Width is the value from ScreenUtils.getScreenWidth() minus the value from SizeUtils.dp2px(30f), leaving a margin split
      // across both sides.
      width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)
    }.also { dialog.window!!.attributes = it }

    return dialog
  }

  /**
   * Returns true for every back-key event, down and up, so back is consumed; all other keys return
   * false and are handled as usual.
   */
  internal class BackKeyListener : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
      return keyCode == KeyEvent.KEYCODE_BACK
    }
  }


  /**
   * Only the first item's runtime class is saved, so on restore every item is parsed as that
   * class; an empty or null list saves a null name and onCreate uses the fallback type.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("PopWindowBean", Gson().toJson(data))
    outState.putString("PopWindowItemClass", data?.datas?.firstOrNull()?.javaClass?.name)
  }

  /**
   * With bottom gravity, y moves the window up from the bottom edge by 15dp, and dimAmount 0.2
   * lightly darkens what is behind it.
   */
  override fun onStart() {
    super.onStart()
    dialog!!.window!!.attributes.apply {
      dimAmount = 0.2f
      y = SizeUtils.dp2px(15f)
    }.also { dialog!!.window!!.attributes = it }
    dialog!!.window!!.setGravity(Gravity.BOTTOM)
  }

}
