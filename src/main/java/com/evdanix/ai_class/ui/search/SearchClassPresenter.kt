/*
 * Sends network requests for class data and hands each outcome to the view through the function
 * callbacks passed to the constructor. Each load method calls onShowLoading first, and its
 * response handlers call onHideLoading before passing on the result or error, guarded by the
 * released flag so that a view torn down mid-request receives nothing. release() sets that flag,
 * swaps every callback for a no-op and drops the repository, so it must be the last call made.
 * checkClassStudent also records its argument in currentClass.
 */
package com.evdanix.ai_class.ui.search

import app.insurance.ClassTopRepository
import app.insurance.InsuranceRepository
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.MockExamBean
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import contract.InsuranceContract
import api.ApiService
import callback.InsuranceCallback

class SearchClassPresenter(
    var onClassStudentCheck: (Boolean) -> Unit,
    var onShowLoading: () -> Unit,
    var onHideLoading: () -> Unit,
    var onLoadFailed: (Long, String?) -> Unit,
    var onCourseExtraInfo: (ClassListBean, CourseExtraInfoBean?) -> Unit,
    var onMockExam: (ClassListBean, MockExamBean?) -> Unit,
    var onIdsLoaded: (List<Int>?) -> Unit
) {

    /**
     * Holds the class last passed to checkClassStudent; only this presenter can write it.
     */
    var currentClass: ClassListBean? = null
        private set

    private var lastIndex = -1

    /**
     * Nullable only so that release() can drop it; the methods that use it apply !!, so they throw
     * if called after release().
     */
    private var model: InsuranceContract? = InsuranceRepository()

    /**
     * Read by every response handler; once true, view callbacks are skipped even if a request
     * finishes later.
     */
    private var released = false

    fun isReleased() = released

    /**
     * Calling this after release() throws, because model is null by then.
     */
    fun loadStudentState(classId: Long) {
        onShowLoading()
        model!!.fetchInsuranceText(classId, object : MVPModelCallbacks<String> {
            override fun onError(throwable: Throwable) {
                if (!released) {
                    onHideLoading()
                    onLoadFailed(classId, "网络不给力，请检查网络设置")
                }
            }

            override fun onException(model: BaseModel<*>?) {
                if (!released) {
                    onHideLoading()
                    onLoadFailed(classId, "网络不给力，请检查网络设置")
                }
            }

            // A successful fetch is reported through onLoadFailed with a null message, which is
            // how the view tells it apart from the error paths that send a fixed message.
            override fun onSuccess(data: String?) {
                if (!released) {
                    onHideLoading()
                    onLoadFailed(classId, null)
                }
                // Runs outside the released check, so the list refresh is requested even after the
                // presenter has been released.
                AiClassFrameHelper.getInstance().notifyListDataRefresh()
            }
        })
    }

    /**
     * Replacing the callbacks with empty lambdas, instead of only setting the flag, means any
     * handler that skips the check still cannot reach the old view.
     */
    fun release() {
        released = true
        onClassStudentCheck = {}
        onShowLoading = {}
        onHideLoading = {}
        onLoadFailed = { _, _ -> }
        onCourseExtraInfo = { _, _ -> }
        onMockExam = { _, _ -> }
        onIdsLoaded = {}
        model = null
    }

    /**
     * 加载模考
     */
    fun loadMockExam(classListBean: ClassListBean) {
        onShowLoading()
        // The request is keyed only by todayCourseId. RxSchedulers.compose() is applied before
        // subscribe so that the observer runs on the thread that composer selects.
        ServiceGenerator.getService(ApiService::class.java).getMockExam(classListBean.todayCourseId)
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<MockExamBean>() {
                    override fun onSuccess(bean: MockExamBean?) {
                        if (!released) {
                            onHideLoading()
                            onMockExam(classListBean, bean)
                        }
                    }

                    override fun onException(model: BaseModel<*>?) {
                        // The super calls run before the released check, so the base observer's
                        // own handling happens even after release.
                        super.onException(model)
                        if (!released) {
                            onHideLoading()
                            ToastUtil.showToast("数据获取失败，请点击重试")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (!released) {
                            onHideLoading()
                            ToastUtil.showToast("数据获取失败，请点击重试")
                        }
                    }
                })
    }

    /**
     * 查询班级学员状态
     */
    fun checkClassStudent(classListBean: ClassListBean) {
        onShowLoading()
        // Calling this after release() throws, because model is null by then.
        model!!.queryClassStudentState(classListBean.classStudentId, object : InsuranceCallback<Any> {
            // No data is reported as a failed check, and the loading indicator is hidden.
            override fun noDataCallBack(code: Int, isM: Boolean) {
                //无数据
                if (!released) {
                    onHideLoading()
                    onClassStudentCheck(false)
                }
            }

            override fun noNetCallBack(code: Int, isM: Boolean) {
                //网络请求失败
                if (code == 16715796) {
                    if (!released) {
                        onHideLoading()
                        onClassStudentCheck(false)
                    }
                } else if (!released) {
                    onHideLoading()
                    onClassStudentCheck(false)
                }
            }

            override fun successCallBack(t: Any?, code: Int, inM: Boolean) {
                //请求数据成功
                if (code == 16715796) {
                    // Kotlin's String?.toBoolean() is true only for "true" in any letter case, so
                    // "TRUE" gives true while null or "1" gives false.
                    val isSkip = (t as String?).toBoolean()
                    if (!released) {
                        onHideLoading()
                        onClassStudentCheck(isSkip)
                    }
                }
            }
        })

        // Assigned as soon as the request is sent rather than when it returns, so it holds the
        // class even if the check fails.
        currentClass = classListBean
    }

    /**
     * 加载课程附加信息
     */
    fun loadCourseExtraInfo(classListBean: ClassListBean) {
        onShowLoading()
        // The lookup is keyed by the course, class-student and class-type ids of the same bean.
        AiClassFrameHelper.getCourseExtraInfo(classListBean.todayCourseId, classListBean.classStudentId, classListBean.classTypeId, object : MVPModelCallbacks<Any> {
            override fun onError(throwable: Throwable) {
                if (!released) {
                    onHideLoading()
                    ToastUtil.showToast("数据获取失败，请点击重试")
                }
            }

            override fun onException(model: BaseModel<*>?) {
                if (!released) {
                    onHideLoading()
                    ToastUtil.showToast("数据获取失败，请点击重试")
                }
            }

            override fun onSuccess(data: Any?) {
                if (!released) {
                    onHideLoading()
                    // The untyped result is cast to the nullable bean type, so a null result
                    // reaches the view as null.
                    onCourseExtraInfo(classListBean, data as CourseExtraInfoBean?)
                }
            }
        })
    }

    fun loadIdList(pageNo: Int, pageSize: Int) {
        // Unlike the other loaders, this guards the show call too, so a released presenter starts
        // the request without touching the view.
        if (!released) {
            onShowLoading()
        }
        ClassTopRepository().loadClassTopIds(pageNo, pageSize, object : MVPModelCallbacks<List<Int>?> {
            override fun onError(throwable: Throwable) {
                if (!released) {
                    onHideLoading()
                }
                // The toast sits outside the released check, so it still appears after release().
                ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.net_error_tip))
            }

            override fun onException(model: BaseModel<*>?) {
                if (!released) {
                    onHideLoading()
                }
                ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.net_error_tip))
            }

            override fun onSuccess(data: List<Int>?) {
                if (!released) {
                    onHideLoading()
                    onIdsLoaded(data)
                }
            }
        })
    }
}
