/*
 * Callback set for actions on one testing-points entry; every action except expand receives the
 * whole TestingPointsEntity.
 */
package chat.listener

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.bean.points.TestingPointsEntity

interface PointsClickListener {

    fun onDetail(testingPoints: TestingPointsEntity)

    fun onPractice(practice: TestingPointsEntity)

    fun onCollect(testingPoints: TestingPointsEntity)

    fun onShare(testingPoints: TestingPointsEntity)

    fun onDelete(testingPoints: TestingPointsEntity)

    /**
     * Expand gets only the id, plus the RecyclerView and a canClick flag.
     */
    fun onExpand(id: Long, recyclerView: RecyclerView, canClick: Boolean)

    fun onItemClick(testingPoints: TestingPointsEntity)
}
