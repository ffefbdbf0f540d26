/*
 * Shows a list of chapters where tapping a row expands it to reveal a nested list of papers, and
 * tapping it again collapses it. Only one row can be expanded at a time, because the state is the
 * single index selectedPosition. A tap on a different row records its index and passes the chapter
 * id and position to the listener. updatePaperData builds the PaperAdapter that an expanded row
 * attaches, so it must have run before that row is bound. Binding then sets the icon, the divider
 * lines and the nested list's visibility from selectedPosition.
 */
package chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.bean.chapter.TestChapterEntity.PaperVoBean
import chat.listener.OnChapterClickListener

class ChapterOneAdapter(private val chapters: ArrayList<TestChapterEntity>, private val listener: OnChapterClickListener, private val modelVipState: Boolean, private val fragmentManager: FragmentManager?) : RecyclerView.Adapter<ChapterOneAdapter.ChapterOneViewHolder>() {
    /**
     * -1 means no row is expanded; any other value is the index in chapters of the expanded row.
     */
    private var selectedPosition: Int = -1
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView calls before any bind, so
     * binding and the click handler can use it.
     */
    private lateinit var context: Context
    /**
     * Set only by updatePaperData; binding the expanded row reads it, so reaching that bind before
     * the first updatePaperData call throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: PaperAdapter
    override fun onBindViewHolder(holder: ChapterOneViewHolder, position: Int) {
        holder.titleText.text = chapters[position]?.name
        holder.difficultyText.text =chapters[position]?.difficulty.toString()
        holder.numberText.text =chapters[position]?.doCountString
        // A new LinearLayoutManager is set on every bind, replacing the one a recycled holder
        // carried.
        holder.subList.layoutManager= LinearLayoutManager(context)
        if (selectedPosition == position) {
            holder.subList.visibility = View.VISIBLE
            holder.line2.visibility= View.VISIBLE
            // Keep the parent list from taking over touches meant for the nested list
            holder.subList.addOnItemTouchListener(object: RecyclerView.OnItemTouchListener {
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent):Boolean {
                    // Returning false leaves each event to the nested list's own handling, while
                    // the request on its parent stops the outer list from intercepting the rest of
                    // the gesture.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                    return false
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }

            })
            holder.subList.adapter = adapter
            holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
            holder.centerLine.visibility= View.VISIBLE
            holder.bottomLine.visibility= View.VISIBLE

        } else {
            holder.subList.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
            holder.centerLine.visibility= View.INVISIBLE
            holder.bottomLine.visibility= View.INVISIBLE
            holder.line2.visibility= View.GONE
        }
        // The last row hides its divider and line2 even when it is expanded.
        if(position==chapters.size-1){
            holder.line.visibility= View.INVISIBLE
            holder.line2.visibility=View.GONE
        }else{
            holder.line.visibility= View.VISIBLE
        }
        // Example: with 3 chapters and selectedPosition 2, row 2 first hides line, then shows it
        // again here. Every other row already shows it.
        if(selectedPosition==chapters.size-1){
            holder.line.visibility=View.VISIBLE
        }
        // Without a connection a tap only shows a short toast and leaves selectedPosition
        // unchanged.
        holder.itemView.setOnClickListener {
            val state: Boolean = NetworkUtils.isConnected()
            if(!state){
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show()
            }else{
                // This branch calls no notify method itself, so the rows are not rebound from
                // here.
                if (selectedPosition != position) {
                    selectedPosition = position
                    listener.onChapterClick(chapters[position].id,position)
                } else {
                    // Resetting to -1 and rebinding every row collapses the row that was open.
                    selectedPosition = -1
                    notifyDataSetChanged()
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterOneViewHolder {
        context=parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_chapter_one, parent, false)
        return ChapterOneViewHolder(view)
    }

    fun updatePaperData(twoData: ArrayList<PaperVoBean>) {
        // Each call swaps in a new adapter over twoData. A row that is already bound keeps its old
        // adapter until it is bound again.
        adapter=PaperAdapter(twoData,modelVipState,fragmentManager)
        adapter.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    class ChapterOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every lookup is forced with !!, so a layout that lacks any of these ids fails as soon as
         * the holder is built.
         */
        val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_chapter_item_one_add_iv)!!
        val titleText: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_one_tv)!!
        val subList: RecyclerView = itemView.findViewById(R.id.qbank_item_chapter_item_two_rv)!!
        private val topLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_top_line)!!
        val centerLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_center_line)!!
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_bottom_line)!!
        val line: View = itemView.findViewById(R.id.qbank_item_chapter_one_line)!!
        val line2:View= itemView.findViewById(R.id.qbank_item_chaper_one_line2)!!
        val difficultyText :TextView=itemView.findViewById(R.id.qbank_item_chapter_one_difficulty)!!
        val numberText:TextView=itemView.findViewById(R.id.qbank_item_chapter_one_number)!!
    }


}
