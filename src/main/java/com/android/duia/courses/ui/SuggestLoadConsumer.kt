/*
 * Handles a successful suggestion response by replacing the shared list. In the dataLoaded mode it
 * drops courses whose classTypeId is in the set, and a null or empty set keeps them all. Null data
 * leaves the list as it was, but onLoaded is still called.
 */
package com.android.duia.courses.ui

import io.reactivex.functions.Consumer
import model.ApiResult
import model.CourseItem
import java.util.ArrayList

internal class SuggestLoadConsumer(
    private val set: Set<Int>?,
    private val callback: HalfScreenNotifyFragment.SuggestCallback?
) : Consumer<ApiResult<ArrayList<CourseItem>>> {

    @Throws(Exception::class)
    override fun accept(suggestCourseListApiResult: ApiResult<ArrayList<CourseItem>>) {
        val courseList = suggestCourseListApiResult.getData()
        if (courseList != null) {
            HalfScreenNotifyFragment.getSuggestData().clear()
            if (HalfScreenNotifyFragment.isDataLoaded()) {
                HalfScreenNotifyFragment.getSuggestData().addAll(
                    courseList.filter { it -> set == null || set.isEmpty() || !set.contains(it.getClassTypeId()) }
                )
            } else {
                HalfScreenNotifyFragment.getSuggestData().addAll(courseList)
            }
        }
        callback?.onLoaded()
    }
}
