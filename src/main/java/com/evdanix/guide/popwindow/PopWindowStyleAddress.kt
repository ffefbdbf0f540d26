/*
 * Shows a bottom dialog with three address labels (province, city, area) filled from the bean's
 * datas, lets the user change them with a wheel picker, and reports the result to the listener.
 * The bean is written to JSON in onSaveInstanceState and read back in onCreate, so it survives the
 * fragment being recreated. onCreateDialog builds and sizes the window and calls initViews, which
 * connects the location icon to ShowWheelListener and sets up the confirm button. The province,
 * city and area fields hold the last wheel selection and are shared by the confirm handler and
 * ShowWheelListener.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.bean.GuideInfoBean.GuidePopOptionBean
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.widget.wheelpicker.widgets.WheelAreaPicker
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import util.UrlBuilder
import app.guide.popwindow.GuidePopListener

/**
 * The default arguments give a no-argument constructor, which the fragment framework uses when it
 * recreates the dialog; the bean then comes from saved state.
 */
class PopWindowStyleAddress(
        bean: PopWindowBean<GuidePopOptionBean>? = null,
        val listener: GuidePopListener? = null) : DialogFragment() {
    /**
     * Only this class replaces the bean, when onCreate restores it from saved state.
     */
    var bean: PopWindowBean<GuidePopOptionBean>? = bean
        private set
    /**
     * Stays empty until confirm is pressed while the wheel is open; ShowWheelListener treats an
     * empty province as no selection yet.
     */
    var province: String = ""
    var city: String = ""
    var area: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation. The key must match the one written in onSaveInstanceState, and
        // the TypeToken keeps the generic argument that erasure would otherwise drop.
        savedInstanceState?.run {
            bean = Gson().fromJson(getString("PopWindowBean"), object : TypeToken<PopWindowBean<GuidePopOptionBean>>() {}.type)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached; onCreateDialog is called while it is
        // attached.
        val dialog: Dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_style_address, null, false)
        dialog.apply {
            setContentView(view)
            initViews(view)
            setCanceledOnTouchOutside(false)
            window?.apply {
                setWindowAnimations(R.style.GuidePopAnimStyle)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // The window is pinned to the bottom edge here, and onStart sets it to the bottom
            // again when it adds the offset.
            window!!.also {
                val attributes = it.attributes
                attributes.gravity = Gravity.BOTTOM
                // The dialog is the width reported by ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(30f), which leaves a
                // margin at the sides.
                attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)
                it.attributes = attributes
            }
            setCanceledOnTouchOutside(false)
            // Together with setCanceledOnTouchOutside(false), the user can leave only through the
            // confirm button.
            setOnKeyListener(BackKeyListener())
        }
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(bean))
    }

    override fun onStart() {
        super.onStart()
        // A dimAmount of 0.2f darkens the screen behind the dialog only lightly.
        dialog!!.window!!.also {
            val attributes = it.attributes
            attributes.dimAmount = 0.2f
            // The y offset lifts the dialog by SizeUtils.dp2px(15f) from the bottom edge; it is applied in
            // onStart, after the window is shown.
            attributes.y = SizeUtils.dp2px(15f)
            it.attributes = attributes
            it.setGravity(Gravity.BOTTOM)
        }
    }

    fun initViews(view: View) {
        val areaView: WheelAreaPicker = view.findViewById(R.id.area_picker)!!
        val confirm = view.findViewById<TextView>(R.id.confirm)!!
        val locationEdit: SimpleDraweeView = view.findViewById(R.id.location_edit)!!
        val titleLayout: ConstraintLayout = view.findViewById(R.id.title_layout)!!
        val province = view.findViewById<TextView>(R.id.province)!!
        val city = view.findViewById<TextView>(R.id.city)!!
        val area = view.findViewById<TextView>(R.id.area)!!
        // The cast needs the layout's background to be a GradientDrawable, or it throws
        // ClassCastException. The result is a white card with 25dp corners.
        view.findViewById<ConstraintLayout>(R.id.address_layout_background)!!.apply {
            val gradientDrawable: GradientDrawable = background as GradientDrawable
            gradientDrawable.cornerRadius = SizeUtils.dp2px(25f).toFloat()
            gradientDrawable.setColor(Color.parseColor("#ffffff"))
            background = gradientDrawable
        }
        val sdvImg = view.findViewById<SimpleDraweeView>(R.id.sdv_img)!!
        sdvImg.setImageURI(UrlBuilder.buildImageUrl(bean?.icon))
        val tvCnDesc = view.findViewById<TextView>(R.id.tv_cn_desc)!!
        tvCnDesc.text = bean?.titleCn
        val tvEnDesc = view.findViewById<TextView>(R.id.tv_en_desc)!!
        tvEnDesc.text = bean?.titleEn
        // datas must hold at least three entries, read as province, city and area, or indexing
        // throws. If datas is null, the labels keep their layout text and the location icon gets
        // no click listener.
        val list = bean?.datas
        list?.also {
            // Names longer than four characters are cut to four plus "...": a six-character name
            // shows its first four characters and "...", and a four-character name is shown whole.
            if (list[0].text.length > 4) {
                province.text = list[0].text.subSequence(0, 4).toString() + "..."
            } else {
                province.text = list[0].text
            }
            if (list[1].text.length > 4) {
                city.text = list[1].text.subSequence(0, 4).toString() + "..."
            } else {
                city.text = list[1].text
            }
            if (list[2].text.length > 4) {
                area.text = list[2].text.subSequence(0, 4).toString() + "..."
            } else {
                area.text = list[2].text
            }
            // Starts the wheel at the bean's address so it matches the labels.
            areaView.selectArea(list[0].text, list[1].text, list[2].text)
            locationEdit.setOnClickListener(ShowWheelListener(list, this, province, city, area, areaView, locationEdit, titleLayout))
        }
        confirm.setOnClickListener {
            // Confirm works in two stages. While the wheel is open it only applies the selection
            // and returns. When the wheel is closed it reports the result and dismisses the
            // dialog.
            if (areaView.visibility == View.VISIBLE) {
                // Wheel is open: take its selection into the labels and close it
                areaView.visibility = View.GONE
                titleLayout.visibility = View.VISIBLE
                province.visibility = View.VISIBLE
                city.visibility = View.VISIBLE
                area.visibility = View.VISIBLE
                if (areaView.province.length > 4) {
                    province.text = areaView.province.subSequence(0, 4).toString() + "..."
                } else {
                    province.text = areaView.province
                }

                if (areaView.city.length > 4) {
                    city.text = areaView.city.subSequence(0, 4).toString() + "..."
                } else {
                    city.text = areaView.city
                }
                if (areaView.area.length > 4) {
                    area.text = areaView.area.subSequence(0, 4).toString() + "..."
                } else {
                    area.text = areaView.area
                }
                // The fields keep the full names, which ShowWheelListener passes back to selectArea.
                this.province = areaView.province
                this.city = areaView.city
                this.area = areaView.area
                return@setOnClickListener
            } else {
                // "——" in all three labels means no location was chosen
                if (province.text == "——" && city.text == "——" && area.text == "——") {
                    // The skip callback is passed an empty string.
                    listener?.onSkip("")
                } else {
                    val list = bean?.datas
                    // If datas is null here, neither callback runs, but the dialog is still
                    // dismissed below.
                    list?.also {
                        // Each field falls back to the matching entry of datas when the wheel
                        // field is empty, for example when the wheel was never opened.
                        listener?.onConfirm(Gson().toJson(mapOf("province" to (if (TextUtils.isEmpty(areaView.province)) list[0].text else areaView.province),
                                "city" to (if (TextUtils.isEmpty(areaView.city)) list[1].text else areaView.city),
                                "area" to (if (TextUtils.isEmpty(areaView.area)) list[2].text else areaView.area))))
                    }
                }
            }
            // Reached only from the closed-wheel branch, because the open-wheel branch returns
            // early.
            dialog?.dismiss()

        }

    }

    /**
     * Holds the views and the fragment so a click can hide the labels, show the wheel and read the
     * fragment's saved selection.
     */
    private class ShowWheelListener(
            private val list: List<GuidePopOptionBean>,
            private val address: PopWindowStyleAddress,
            private val province: TextView,
            private val city: TextView,
            private val area: TextView,
            private val areaView: WheelAreaPicker,
            private val locationEdit: SimpleDraweeView,
            private val titleLayout: ConstraintLayout
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            areaView.visibility = View.VISIBLE
            titleLayout.visibility = View.GONE
            province.visibility = View.GONE
            city.visibility = View.GONE
            area.visibility = View.GONE
            // An empty province means no wheel selection has been confirmed yet, so the wheel
            // starts at the bean's datas; otherwise it reopens at the last confirmed names.
            if (address.province == "") {
                areaView.selectArea(list[0].text, list[1].text, list[2].text)
            } else {
                areaView.selectArea(address.province, address.city, address.area)

            }
        }
    }

    // Consumes the back key so it does not close the dialog
    private class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }
            // Returning false for every other key leaves them to the dialog's normal key handling.
            return false
        }
    }
}
