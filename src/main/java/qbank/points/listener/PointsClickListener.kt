/*
 * Callback from the testing-point lists to their page. Implementers supply the seven click
 * methods. The four default methods are other names the lists call, and each forwards to one of
 * the seven.
 */
package qbank.points.listener

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.bean.points.TestingPointsEntity

/**
 * The testing-point lists' clicks, handled by the testing-point page: start, open, continue,
 * review, practise or look at a point, and expand a section (its sub-points go into recyclerView).
 */
interface PointsClickListener {
    fun onStartClick(data: TestingPointsEntity)
    fun onExpandClick(sectionId: Long, recyclerView: RecyclerView, isExpandClick: Boolean)
    fun onOpenClick(data: TestingPointsEntity)
    fun onContinueClick(data: TestingPointsEntity)
    fun onReviewClick(data: TestingPointsEntity)
    fun onPracticeClick(data: TestingPointsEntity)
    fun onDetailClick(data: TestingPointsEntity)

    // The lists call these names.
    fun onPointClick(data: TestingPointsEntity) = onOpenClick(data)
    fun onContinuePractice(data: TestingPointsEntity) = onContinueClick(data)
    fun onContinue(data: TestingPointsEntity) = onContinueClick(data)
    fun onStart(data: TestingPointsEntity) = onStartClick(data)
}
