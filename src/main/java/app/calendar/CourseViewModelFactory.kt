/*
 * Builds view-model factories for course screens by passing a sku id, plus either a position or a
 * course type, straight to the factory constructors.
 */
package app.calendar

import com.android.duia.courses.viewmodel.CourseBannerViewModelFactory
import com.android.duia.courses.viewmodel.CourseListViewModelFactory

object CourseViewModelFactory {
    fun createSkuViewModel(skuId:Int,position:Int):CourseBannerViewModelFactory{
        return CourseBannerViewModelFactory(skuId,position)
    }

    fun createCourseTypeViewModel(skuId:Int,courseType:Int):CourseListViewModelFactory{
        return CourseListViewModelFactory(skuId,courseType)
    }
}
