/*
 * Shows exam entries in a list where tapping an item only records its position. Confirm hands that
 * position to the listener and cancel just notifies it; both then dismiss the dialog. The dialog
 * is not cancelable, so back presses and outside touches do not close it, and the two buttons are
 * the only way out.
 */
package app.qbank.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SubjectPopupAdapter
import app.qbank.home.HomeContract
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeExamInfosEntity

class CityListDialog(
    context: Context, data: ArrayList<HomeExamInfosEntity>, listener: Listener
) : Dialog(context, R.style.qbank_dialogTheme) {

    /**
     * Starts at 0, so confirming without tapping reports the first position, even when the list is
     * empty.
     */
    private var selectedIndex = 0

    init {
        setContentView(R.layout.nqbank_dialog_city_list)
        window?.setWindowAnimations(R.style.qbank_popAnimTop)
        setCancelable(false)

        val recyclerView = findViewById<RecyclerView>(R.id.qbank_dialog_city_rv)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SubjectPopupAdapter(object : HomeContract.OnItemClickListener2 {
            override fun onClick(position: Int) = setSelectedIndex(position)
        }, data)
        val rcCornerDecoration = RoundedCornerDecoration(recyclerView)
        // Rounds the top-left and top-right corners by 10dp and leaves the bottom corners square.
        rcCornerDecoration.setCornerRadii(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), 0, 0)
        recyclerView.addItemDecoration(rcCornerDecoration)

        findViewById<TextView>(R.id.qbank_dialog_city_cancel)!!.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.qbank_dialog_city_confirm)!!.setOnClickListener {
            listener.onConfirm(selectedIndex)
            dismiss()
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    interface Listener {
        fun onCancel()
        fun onConfirm(index: Int)
    }
}
