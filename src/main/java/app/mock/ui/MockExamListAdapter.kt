/*
 * Builds a list that mixes two row kinds from one list of ClassMockExamsBean. Rows whose adDate
 * list is non-empty become poster banners (view type 100), and all others become mock exam rows
 * (101). getItemViewType decides the kind from the data, and onCreateViewHolder picks the matching
 * factory in the companion object. onBindViewHolder checks the kind again and hands the bean,
 * download map, skuId and click callback to the holder.
 */
package app.mock.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.textdown.TextDownBean
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix_mock.R

//读取数据，根据不同的数据创建不同的ViewHolder
class MockExamListAdapter(
        private val activity: FragmentActivity,
        private val items: List<ClassMockExamsBean>, //数据集
        private val textDownMap: Map<Long, TextDownBean>, //MockExamView需要的下载数据
        private val mockType: Int, //模考类型
        private val isOpenMock: Boolean,//是否开放模考类型
        private val skuId: Int,
        private val clickListener: ClickCallback//ViewHolder回调Adapter的点击方式
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object Factory {
        /**
         * Inflates with the parent so the row gets its layout params, but attachToRoot is false
         * because RecyclerView attaches the view itself.
         */
        fun createMockExamHolder(activity: FragmentActivity, mockType: Int /**MockType*/, parent: ViewGroup): MockExamViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val mockExamViewHolder: MockExamViewHolder
            val mockExamLayoutId = R.layout.mock_item_mockexam
            mockExamViewHolder = MockExamViewHolder(activity, inflater.inflate(mockExamLayoutId, parent, false), mockType)
            return mockExamViewHolder
        }

        fun createPosterHolder(parent: ViewGroup): PosterHolder {
            val posterView = LayoutInflater.from(parent.context).inflate(R.layout.mock_item_posterview, parent, false)
            return PosterHolder(posterView)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Example: an item whose adDate holds two entries gives 100; a null or empty adDate gives 101.
     */
    override fun getItemViewType(position: Int) = if (items[position].adDate != null && items[position].adDate.size > 0) 100 else 101


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // The holder type checks mean a holder of the other kind is left unbound instead of
        // throwing a cast error.
        if (getItemViewType(position) == 100) {
            //绑定海报的数据
            if (holder is PosterHolder) {
                holder.bindPosters((items[position]), skuId)
            }
        } else {
            //绑定模考的数据
            if (holder is MockExamViewHolder) {
                // The second argument is true only for the first exam row directly under a leading
                // poster, e.g. [poster, exam, exam] gives true at position 1 and false at 2.
                holder.bind(items[position], getItemViewType(0) == 100 && position == 1, textDownMap, 2, isOpenMock, skuId, clickListener)
            }
        }
    }

    /**
     * viewType comes from getItemViewType, so any value other than 100 produces an exam row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 100) {
            return createPosterHolder(parent)
        } else {
            return createMockExamHolder(activity, mockType, parent)
        }
    }


}
