/*
 * Displays cached downloads in a RecyclerView, reading either course entries or dialogue entries
 * according to downType. Types 1 and 2 read courseList, types 3 and 4 read msList, and types 2 and
 * 4 show the PDF status field and the PDF icon. onBindViewHolder chooses the row's data, maps its
 * status text to a text colour, shows a chapter header only where the chapter changes, and passes
 * taps to itemClick with the row position. The list that matches downType must be non-null before
 * the adapter is counted or bound.
 */
package app.cache

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.ViewClickHelper
import download.DownloadUtil
import androidx.core.content.ContextCompat
import app.utils.StringUtils2

class CacheListAdapter(
    private val mContext: Context,
    var courseList: ArrayList<CourseBean>?,
    var msList: ArrayList<TeacherDialogueBean>?,
    private val downType: Int,
    val itemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<CacheListAdapter.CacheViewHolder>() {

    /**
     * Set once in init from the constructor's downType, and later changes to the lists never alter
     * it; it only chooses the row icon.
     */
    private var isPdfMode = false

    init {
        if (downType == 2 || downType == 4) {
            isPdfMode = true
        }
    }

    /**
     * Each lookup uses !!, so the inflated layout must contain all six IDs or building the holder
     * throws.
     */
    class CacheViewHolder(
        private val view: View,
        private val viewType: Int
    ) : RecyclerView.ViewHolder(view) {

        val chapterNameView: TextView = view.findViewById(R.id.tv_chapter_name)!!
        val stateIcon: ImageView = view.findViewById(R.id.iv_state)!!
        val courseNameView: TextView = view.findViewById(R.id.tv_course_name)!!
        val downloadStateView: TextView = view.findViewById(R.id.tv_download_state)!!
        val cacheRootLayout: View = view.findViewById(R.id.cl_cache_root)!!
        val bottomReplaceView: View = view.findViewById(R.id.v_bottom_replace)!!


    }

    override fun onBindViewHolder(holder: CacheViewHolder, position: Int) {

        var colorId: Int
        var downloadStateMsg = ""
        var chapterName = ""
        var courseName = ""
        var isShowChapterName = false

        // Any downType outside 1–4 leaves all texts empty, but getItemCount returns 0 for such
        // types, so binding never happens.
        when (downType) {
            1, 2 -> {
                val courseBean = courseList!![position]
                // Compares with the previous item only, so the list must be grouped by chapter;
                // chapters A, A, B show a header at positions 0 and 2.
                if (position > 0) {
                    val previousCourseBean = courseList!![position - 1]
                    if (previousCourseBean.chapterName != courseBean.chapterName) {
                        chapterName = courseBean.chapterName
                        isShowChapterName = true
                    }
                } else {
                    chapterName = courseBean.chapterName
                    isShowChapterName = true
                }

                courseName = courseBean.courseName

                // Type 2 reads pdf_down_state through getStatusResMsg, and type 1 reads down_state
                // through getStatusMsg.
                downloadStateMsg = if (downType == 2) {
                    //P缓存
                    DownloadUtil.getStatusResMsg(courseBean.pdf_down_state)
                } else {
                    DownloadUtil.getStatusMsg(courseBean.down_state)
                }
            }
            // Dialogue rows never set isShowChapterName, so their chapter header is always hidden.
            4, 3 -> {
                val dialogueBean = msList!![position]
                courseName = dialogueBean.name

                downloadStateMsg = if (downType == 4) {
                    //P缓存
                    DownloadUtil.getStatusResMsg(dialogueBean.statePdf)

                } else {
                    DownloadUtil.getStatusMsg(dialogueBean.downState)
                }
            }
        }

        // Matching is on the exact returned text: the first literal gives green, the second gives
        // orange, and any other text, including an empty one, gives grey.
        when (downloadStateMsg) {
            "缓存中" -> {
                colorId = ContextCompat.getColor(mContext, R.color.cl_19ae66)
            }
            "已暂停" -> {
                colorId = ContextCompat.getColor(mContext, R.color.cl_ff8b1a)
            }
            else -> {
                colorId = ContextCompat.getColor(mContext, R.color.cl_666666)
            }
        }

        // 章节名只在每个章节的第一项显示
        if (isShowChapterName) {
            holder.chapterNameView.visibility = View.VISIBLE
            holder.chapterNameView.text = chapterName
        } else {
            holder.chapterNameView.visibility = View.GONE
        }

        holder.courseNameView.text = courseName

        // On an empty status the text is cleared but the colour is not reset, so the view keeps
        // whatever colour it had before.
        if (StringUtils2.isNotEmpty(downloadStateMsg)) {
            holder.downloadStateView.text = downloadStateMsg
            holder.downloadStateView.setTextColor(colorId)
        } else {
            holder.downloadStateView.text = ""
        }

        if (isPdfMode) {
            holder.stateIcon.setImageResource(R.drawable.ai_v558_ic_pdf_cache)
        } else {
            holder.stateIcon.setImageResource(R.drawable.ai_v3_0_cache_course)
        }

        // The lambda captures the position at bind time, so it reports that index until the row is
        // bound again.
        ViewClickHelper.setClickCallback(holder.cacheRootLayout, object : ClickCallback {
            override fun onClick(view: View) {
                itemClick.invoke(position)
            }
        })

        //底部间距设置
        val lastIndex = itemCount - 1
        val viewBottomReplace = holder.bottomReplaceView
        // Only the last row shows the bottom spacer; with 5 items that is position 4.
        if (position == lastIndex) {
            viewBottomReplace.visibility = View.VISIBLE
        } else {
            viewBottomReplace.visibility = View.GONE
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CacheViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.ai_item_video_pdf_cache, parent, false)
        return CacheViewHolder(itemView, viewType)
    }

    override fun getItemCount(): Int {
        return when (downType) {
            // The !! throws if the list for this type was left null.
            1, 2 -> courseList!!.size
            3, 4 -> msList!!.size
            else -> 0
        }
    }

    /**
     * The ID equals the position, so an item's ID changes whenever it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


}
