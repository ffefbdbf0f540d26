/*
 * Declares the callbacks a course-content screen implements: receiving chapters, opening a course
 * with its free flag and optional params, toggling loading and live states, and showing error or
 * empty.
 */
package app.lanlerex

import com.evdanix.ai_class.entity.LanleRexBeam

/**
 * 课程内容列表 视图接口
 */
interface LanleRexView {

    fun showChapters(chapters: List<LanleRexBeam>, isFirstLoad: Boolean)

    fun openCourse(mIsFree: Boolean,course: LanleRexBeam.CourseListBean, params: HashMap<String, Any>?)
    fun hideLoadingState(isRefresh: Boolean)
    fun onRefreshData(params: HashMap<String, Any>?)
    fun updateLiveState(isLive: Boolean, isAddChapter: Boolean)
    fun showLoadingState(isRefresh: Boolean)
    fun showError()
    fun showEmpty()

}
