/*
 * RecyclerView adapter for a popup list that shows either subject names or exam city names,
 * depending on which constructor built it. onBindViewHolder fills each row and highlights the one
 * at selectedPosition. It also routes throttled clicks to onItemClicked, which stores the new
 * selection, reports it to the listener, redraws every row and closes the popup if one was
 * supplied. Rows read colours through context, which onCreateViewHolder sets, so it must run
 * before any bind.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import app.qbank.home.HomeContract
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SubjectPopupAdapter :RecyclerView.Adapter<SubjectPopupAdapter.ItemViewHolder>{

    private val listener: HomeContract.OnItemClickListener2

    private lateinit var subjectData : ArrayList<HomeSubjectEntity>

    private lateinit var examInfosData : ArrayList<HomeExamInfosEntity>

    /**
     * -1 means no row is highlighted; the city-list constructor always starts with no selection.
     */
    private var selectedPosition = -1

    private var popupWindow: PopupWindow? = null

    // 1: subject list, 2: exam city list
    private var displayMode = 2

    /**
     * Assigned from the parent in onCreateViewHolder and read in onBindViewHolder for text
     * colours.
     */
    lateinit var context : Context

    /**
     * City-list mode: subjectData is never initialized here, so only the displayMode 2 branches
     * may run. With no popup given, a click does not dismiss anything.
     */
    constructor(listener: HomeContract.OnItemClickListener2,
                data: ArrayList<HomeExamInfosEntity>
    ) {
        this.listener = listener
        examInfosData = data
        selectedPosition = -1
        displayMode = 2
    }

    /**
     * Subject-list mode: the row at position is highlighted from the start, and clicks close the
     * given popup.
     */
    constructor(listener: HomeContract.OnItemClickListener2,
                data : ArrayList<HomeSubjectEntity>,
                position: Int,
                popupWindow: PopupWindow
    ) {
        this.popupWindow = popupWindow
        subjectData = data
        this.listener = listener
        displayMode = 1
        this.selectedPosition = position
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously selected row loses its highlight
     * and the clicked one gains it.
     */
    private fun onItemClicked(o: Any?, position: Int) {
        selectedPosition = position
        listener.onClick(position)
        notifyDataSetChanged()
        if (popupWindow != null){
            popupWindow!!.dismiss()
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemText: CharSequence = if (displayMode == 1)
            // Names longer than ten characters are cut: a 12-character name shows its first 10
            // characters plus "...", while a name of exactly 10 is shown whole.
            if (subjectData[position].subName.length > 10)
                "${subjectData[position].subName.substring(0,10)}..."
            else
                subjectData[position].subName
        else
            examInfosData[position].cityName
        holder.itemText.text = itemText
        if (selectedPosition == position) {
            holder.itemText.setBackgroundResource(R.drawable.nqbank_shape_pop_subject_item_selected)
            holder.itemText.setTextColor(context.resources.getColor(R.color.qbank_c_00c693))
        } else {
            holder.itemText.setBackgroundResource(R.drawable.nqbank_shape_pop_subject_item_default)
            holder.itemText.setTextColor(context.resources.getColor(R.color.qbank_c_252627))
        }
        // throttleFirst passes the first click and drops further clicks on this row within one
        // second. The position captured is the one from this bind.
        RxView.clicks(holder.itemText)
            .throttleFirst(1, TimeUnit.SECONDS).subscribe { o -> onItemClicked(o, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_home_pop_subject_item, parent, false)
        return ItemViewHolder(rootView)
    }

    /**
     * Counts the list matching displayMode, so it reads the same list as onBindViewHolder.
     */
    override fun getItemCount():Int{
        return if (displayMode == 1)
            subjectData.size
        else
            examInfosData.size
    }

    class ItemViewHolder constructor(itemView: View):RecyclerView.ViewHolder(itemView){
        val itemText:TextView = itemView.findViewById(R.id.qbank_home_pop_subject_item_tv)!!
    }
}
