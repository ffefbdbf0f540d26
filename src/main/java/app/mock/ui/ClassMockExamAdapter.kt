/*
 * Shows class mock exams as rows with the exam name, the exam start as month/day plus
 * hours:minutes, and the live class date plus a start-end time range. The two typefaces are loaded
 * once from app assets when the adapter is built and reused on every bind. Rows are filled in
 * bindItem, which reads the bean through getItem from BaseRecyclerAdapter and inflates through its
 * mLayoutInflater.
 */
package app.mock.ui

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix_mock.R
import common.BaseRecyclerAdapter
import util.DateUtil

class ClassMockExamAdapter : BaseRecyclerAdapter<ClassMockExamsBean,ClassMockExamAdapter.ClassMockExamHolder> {
    private val regularTypeface: Typeface
    private val mediumTypeface: Typeface

    /**
     * Both fonts are read here rather than in bindItem, so asset files are opened once per adapter
     * instead of once per bound row while scrolling.
     */
    constructor(context: Context) : super(context){
        regularTypeface = Typeface.createFromAsset(context.assets, "fonts/DINPro-Regular.otf")
        mediumTypeface = Typeface.createFromAsset(context.assets, "fonts/dinpro_midium.otf")
    }

    /**
     * Each view is looked up once per holder; the !! makes a layout missing any of the three ids
     * fail as soon as the holder is created, not at bind time.
     */
    class ClassMockExamHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_mock_title)!!
        val timeView = itemView.findViewById<TextView>(R.id.tv_mock_time)!!
        val liveTimeView = itemView.findViewById<TextView>(R.id.tv_living_time)!!

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassMockExamHolder {
        return ClassMockExamHolder(mLayoutInflater.inflate(R.layout.mock_share_item_layout,null))
    }

    override fun bindItem(holder: ClassMockExamHolder, position: Int) {
        val item = getItem(position)
        holder.titleView.typeface = mediumTypeface
        holder.timeView.typeface = regularTypeface
        holder.liveTimeView.typeface = regularTypeface
        holder.titleView.text = item.name
        // The same examStartTime is formatted with two patterns and joined with a space, giving
        // text such as "03/15 09:30" after the fixed label.
        val examDate = DateUtil.format(item.examStartTime, "MM/dd")
        val examTime = DateUtil.format(item.examStartTime, "HH:mm")
        holder.timeView.text = "开考时间 :  $examDate $examTime"
        val classDate = DateUtil.format(item.classDate, "MM/dd")
        // The class times are joined as stored, so "19:00" and "21:00" become "19:00-21:00".
        val classTime = item.classStartTime + "-" + item.classEndTime
        holder.liveTimeView.text = "直播时间 :  $classDate $classTime"
    }
}
