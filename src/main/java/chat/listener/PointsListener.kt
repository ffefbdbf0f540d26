/*
 * Callback set linking testing-points lists to their host. Each of the three start methods takes a
 * position, the question list and a different adapter type. Delete, remove, collect and popup act
 * on an id alone.
 */
package chat.listener

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.adpater.wrongset.WrongTopicAdapter
import com.evdanix.qbank.adpater.wrongset.TestingPointsAdapter
import com.evdanix.qbank.adpater.wrongset.TestingPointsAdapter2
import com.evdanix.qbank.bean.points.TestingPointsEntity

interface PointsListener {

    fun startPractice(position: Int, questions: ArrayList<TestingPointsEntity>, adapter: TestingPointsAdapter2)

    fun startReview(position: Int, questions: ArrayList<TestingPointsEntity>, adapter: WrongTopicAdapter)

    fun startExam(position: Int, questions: ArrayList<TestingPointsEntity>, adapter: TestingPointsAdapter)

    fun onDelete(id: Long)

    fun removeItem(id: Long)

    fun onCollect(id: Long)

    fun showPopup(id: Long, rv: RecyclerView)
}
