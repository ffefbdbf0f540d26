/*
 * Returns the course API that CourseManager builds once and then reuses.
 */
package helper

import manager.CourseApi
import manager.CourseManager

/**
 * 课程中心接口的入口（推荐课程等）
 */
object CourseHelper {

    fun makeRequest(): CourseApi = CourseManager.getCourseApi()
}
