/*
 * Loads the course list for a sku and course type, marks courses that the signed-in user already
 * holds, and publishes them together with a loading, success or error state. refresh picks the
 * path. For types 1 and 2 it first fetches the user's classes when logged in, and other types go
 * straight to requestCourses. Type 2 merges the type-1 and type-0 lists through requestAllCourses.
 * The first read of courses creates its LiveData and starts a refresh. state and stateLiveData are
 * the same object, so setting either one updates observers.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import manager.CourseManager
import model.CourseListState
import model.CourseItem
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.helper.UserSession

class CourseListViewModel(private var skuId: Int, private val courseType: Int) : ViewModel() {

    /**
     * 课程页面状态
     */
    private val stateLiveData: MutableLiveData<CourseListState> = MutableLiveData()

    /**
     * 不分类型的课程合并在一起时使用的列表
     */
    private val courseList = ArrayList<CourseItem>()

    /**
     * 使用lazy保证只初始化一次的课程数据，初始化时拉取数据
     */
    private val courseLiveData: MutableLiveData<ArrayList<CourseItem>> by lazy {
        // Building the LiveData calls refresh, so a screen only has to observe courses to start
        // the first load.
        MutableLiveData<ArrayList<CourseItem>>().also {
            refresh()
        }
    }

    /**
     * 用户已报名的班级列表
     */
    private val classListLiveData: MutableLiveData<ArrayList<ClassListBean>> = MutableLiveData()

    /**
     * 拉取课程列表数据
     */
    private fun requestCourses(classList: List<ClassListBean>?) {
        stateLiveData.value = CourseListState.loading()
        CourseManager.getCourseApi().getCourseList(skuId, courseType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    // 拉取成功
                    state.value = CourseListState.success()
                    val courseList = result?.data
                    if (courseType == 1) {
                        // Marking runs only for type 1 and only when a class list was passed, so
                        // nothing is marked for a user who is not logged in. A course is selected
                        // when its classTypeId matches one of the user's classes. isSpecial is set
                        // from whether the first matching class has type 6. For example, a class
                        // with classTypeId 5 and type 6 makes course 5 both selected and special.
                        // Courses that are not selected keep their existing isSpecial value.
                        val classIds = classList?.map { it.classTypeId }?.toSet()
                        classIds?.let { ids ->
                            courseList?.forEach { courseItem ->
                                courseItem.selected = ids.contains(courseItem.classTypeId)
                                if (courseItem.selected) {
                                    courseItem.isSpecial = classList!!.filter { it.classTypeId == courseItem.classTypeId }[0].type == 6
                                }
                            }
                        }
                    }
                    courseLiveData.value = courseList
                }, { e: Throwable ->
                    // 拉取失败，报错
                    stateLiveData.value = CourseListState.error(e.message)
                    e.printStackTrace()
                }).isDisposed
    }

    /**
     * 拉取全部课程
     */
    private fun requestAllCourses(classList: List<ClassListBean>?) {
        stateLiveData.value = CourseListState.loading()
        courseList.clear()
        // Counts successful responses. merge emits each list as it arrives, so the order in
        // courseList follows arrival rather than request order. For example, 3 items followed by 5
        // items gives 8 items, published when the count reaches 2.
        var success = 0
        val normalCourses = CourseManager.getCourseApi().getCourseList(skuId, 0)
        Observable.merge(CourseManager.getCourseApi().getCourseList(skuId, 1), normalCourses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    // 拉取成功
                    success++
                    result?.data?.let { courseList ->
                        if (courseList.isNotEmpty()) {
                            // Each response is identified by the type of its first item. An empty
                            // list is therefore skipped, and a type-1 list gets the same selected
                            // and isSpecial marking as in requestCourses.
                            if (courseList[0].type == 1) {
                                val classIds = classList?.map { it.classTypeId }?.toSet()
                                classIds?.let { ids ->
                                    courseList.forEach { courseItem ->
                                        courseItem.selected = ids.contains(courseItem.classTypeId)
                                        if (courseItem.selected) {
                                            courseItem.isSpecial = classList!!.filter { it.classTypeId == courseItem.classTypeId }[0].type == 6
                                        }
                                    }
                                }
                            }

                            // 添加到列表
                            this.courseList.addAll(courseList)
                        }
                    }
                    // 两个请求都返回后再更新数据
                    if (success == 2) {
                        state.value = CourseListState.success()
                        courseLiveData.value = this@CourseListViewModel.courseList
                    }
                }, { e ->
                    // 拉取失败，报错
                    stateLiveData.value = CourseListState.error(e.message)
                    e.printStackTrace()
                }).isDisposed
    }

    /**
     * 拉取用户已报名班级
     */
    private fun fetchClassList() {
        if (UserSession.isLogin()) {
            // 已登录，先拉取班级
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any?> {
                override fun onError(error: Throwable?) {
                    stateLiveData.value = CourseListState.error(error?.message)
                }

                override fun onException(boule: BaseModel<*>?) {
                    // When fetching classes fails, only the error state is set and no course
                    // request is made.
                    stateLiveData.value = CourseListState.error("")
                }

                override fun onSuccess(o: Any?) {
                    // 拉取班级成功
                    getClassList().value = ArrayList(AiClassFrameHelper.getClassList().filter { classListBean -> classListBean.courseType == 1 })
                    if (courseType == 2) {
                        requestAllCourses(getClassList().value)
                    } else {
                        requestCourses(getClassList().value)
                    }
                }
            })
        } else {
            // 未登录用户，直接拉取课程
            if (courseType == 2) {
                requestAllCourses(null)
            } else {
                requestCourses(null)
            }
        }
    }

    val courses: LiveData<ArrayList<CourseItem>>
        get() = courseLiveData

    val state: MutableLiveData<CourseListState>
        get() = stateLiveData

    fun getClassList(): MutableLiveData<ArrayList<ClassListBean>> {
        return classListLiveData
    }

    fun refresh() {
        // courseType为1或2时先拉取用户班级
        if (courseType == 1 || courseType == 2) {
            fetchClassList()
        } else {
            requestCourses(null)
        }
    }

    fun setSkuId(skuId: Int) {
        this.skuId = skuId
    }
}
