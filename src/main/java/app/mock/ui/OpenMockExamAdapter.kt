/*
 * Lists open mock exams, with one OpenMockExamView per row rendering a ClassMockExamsBean. The
 * listener given at construction is shared by every row and passed again on each bind, so clicks
 * from all rows reach the same callback.
 */
package app.mock.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.mock.view.OpenMockExamView
import com.evdanix_mock.R
import common.BaseRecyclerAdapter

class OpenMockExamAdapter : BaseRecyclerAdapter<ClassMockExamsBean,OpenMockExamAdapter.OpenMockExamHolder> {
    private val listener: OpenMockExamView.OpenMockExamViewListener

    class OpenMockExamHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without open_mock_exam_view fail when the holder is created rather
         * than when it is bound.
         */
        val openMockExamView: OpenMockExamView = itemView.findViewById(R.id.open_mock_exam_view)!!
    }

    constructor(context: Context, listener: OpenMockExamView.OpenMockExamViewListener) : super(context) {
        this.listener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenMockExamHolder {
        return OpenMockExamHolder(mLayoutInflater.inflate(R.layout.mock_item_open_mock_exam,null))
    }

    /**
     * All row content comes from OpenMockExamView.bind; the adapter only supplies the item and the
     * shared listener.
     */
    override fun bindItem(holder: OpenMockExamHolder, position: Int) {
        val openMockExamView = holder.openMockExamView
        val item = getItem(position)
        openMockExamView.bind(item, listener)
    }
}
