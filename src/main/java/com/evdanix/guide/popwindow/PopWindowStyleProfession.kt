/*
 * Shows a bottom-anchored dialog with an icon, two titles and a rounded colored card, plus a
 * horizontal row of image-and-text items, one per entry in data. Each item fills an equal share of
 * the row, and its click reports the item index to listener and dismisses. The animator of each
 * item is collected and started in a staggered sequence after a delay. Saved state round-trips
 * data through Gson as in onCreate and onSaveInstanceState, and onStart positions the window.
 */
package com.evdanix.guide.popwindow

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.guide.popwindow.ItemClickCallback
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.view.ImgAndTextGroupView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.properties.Delegates
import com.evdanix.tool_core.helper.AppContextHelper
import util.UrlBuilder
import util.ParamColorReader

class PopWindowStyleProfession<T: ItemTextInterface>(private var data: PopWindowBean<T>? = null,
  val listener: ItemClickCallback? = null) : DialogFragment() {


  /**
   * Besides filling the card, this assigns llcontainer before building the items, because addItem
   * reads it and the notNull delegate throws IllegalStateException if it is read unset.
   */
  private fun bindContent(view: View) {
    view.findViewById<SimpleDraweeView>(R.id.sdv_img)!!.setImageURI(UrlBuilder.buildImageUrl(data?.icon))
    view.findViewById<TextView>(R.id.tv_cn_desc)!!.text = data?.titleCn
    view.findViewById<TextView>(R.id.tv_en_desc)!!.text = data?.titleEn

    try {
      view.findViewById<TextView>(R.id.tv_cn_desc)!!.setTextColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardCn", "#000000")))
    } catch (e: Exception) {
      view.findViewById<TextView>(R.id.tv_cn_desc)!!.setTextColor(Color.parseColor("#000000"))
    }

    try {
      view.findViewById<TextView>(R.id.tv_en_desc)!!.setTextColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardEn", "#000000")))
    } catch (e: Exception) {
      view.findViewById<TextView>(R.id.tv_en_desc)!!.setTextColor(Color.parseColor("#000000"))
    }

    val layoutView = view.findViewById<LinearLayout>(R.id.profess_layout_background)!!
    val drawable = (layoutView.background as GradientDrawable)
    drawable.setCornerRadius(SizeUtils.dp2px(25f).toFloat())
    try {
      drawable.setColor(Color.parseColor(ParamColorReader.read(AppContextHelper.getContext(), "paramColorCardBackground", "#ffffff")))
    } catch (e: Exception) {
      drawable.setColor(Color.parseColor("#ffffff"))
    }
    view.findViewById<LinearLayout>(R.id.profess_layout_background)!!.background = (drawable)
    llcontainer = view.findViewById(R.id.ll_container)!!
    // The loop index is passed through so that a click reports the entry's position in datas.
    data?.datas?.let {
      for (i in 0 until it.size) {
        addItem(UrlBuilder.buildImageUrl(it[i].getUrl()), it[i].getText(), i)
      }
    }
  }

  /**
   * Set only in bindContent; reading it earlier throws.
   */
  var llcontainer: LinearLayout by Delegates.notNull()

  /**
   * Grows by one animator per addItem call that has a context and is never cleared.
   */
  val animators: MutableList<ObjectAnimator> = ArrayList()
  /**
   * Width 0 with weight 1 splits the row equally, e.g. four items take a quarter each. With a null
   * context no view is added, but the delayed start is still scheduled.
   */
  fun addItem(url: String, title: String, index: Int) {
    context?.let {
      val imgAndTextGroupView =
        ImgAndTextGroupView(it, url, title)
      val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
      layoutParams.weight = 1f
      imgAndTextGroupView.layoutParams = layoutParams
      llcontainer.addView(imgAndTextGroupView)
      animators.add(imgAndTextGroupView.objectAnimator)

      imgAndTextGroupView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          listener?.onItemClick(index)
          dismiss()
        }

      })
    }
    // Each call posts a pass over the whole animators list at that moment plus 300ms; within a
    // pass animator i starts 100*i ms later, so the third (i = 2) starts 500ms after posting.
    Handler().postDelayed({
      for (i in 0 until animators.size) {
        Handler().postDelayed(Runnable { animators[i].start() }, 100L * i)
      }
    }, 300)
  }

  /**
   * Rebuilds data the same way as the other dialog: a saved class name gives Gson a concrete item
   * type, and otherwise the erased TypeToken is used.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedInstanceState?.let {
      val itemClass = it.getString("PopWindowItemClass")
      val type = if (itemClass != null) TypeToken.getParameterized(PopWindowBean::class.java, Class.forName(itemClass)).type
        else object : TypeToken<PopWindowBean<T>>(){}.type
      data = Gson().fromJson<PopWindowBean<T>>(it.getString("PopWindowBean"), type)
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(activity!!, R.style.BottomDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // Unlike the other dialog, setContentView runs before bindContent; both act on the same
    // inflated view.
    val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_style_profession, null, false)
    dialog.setContentView(inflate)
    bindContent(inflate)


    // Outside touches and the back key do not close the dialog; here only an item click calls
    // dismiss.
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
    // For example, a 1080px screen at density 3 gives 1080 - 90 = 990px.
    dialog.window!!.attributes.apply {
      //设置弹出Dialog的动画位置
      gravity = Gravity.BOTTOM
      // Width is ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(30f), leaving a margin split across both sides.
      width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)
    }.also { dialog.window!!.attributes = it }

    return dialog
  }

  internal class BackKeyListener : DialogInterface.OnKeyListener {

    /**
     * Consumes both back-key down and up events by returning true; other keys return false.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
      return keyCode == KeyEvent.KEYCODE_BACK
    }
  }
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("PopWindowBean", Gson().toJson(data))
    // The key is written only when a first item exists; otherwise getString returns null on
    // restore and onCreate uses the fallback type.
    data?.datas?.firstOrNull()?.let { outState.putString("PopWindowItemClass", it.javaClass.name) }
  }


  override fun onStart() {
    super.onStart()
    // Applied in onStart, after the dialog exists, to set the dim and lift the dialog by
    // SizeUtils.dp2px(15f) above the bottom.
    dialog!!.window!!.attributes.apply {
      dimAmount = 0.2f
      y = SizeUtils.dp2px(15f)
    }.also { dialog!!.window!!.attributes = it }
    // Bottom gravity is applied to the window again here, after the attributes have been written
    // back.
    dialog!!.window!!.setGravity(Gravity.BOTTOM)
  }

}
