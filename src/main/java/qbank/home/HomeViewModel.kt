/*
 * Loads the question-bank home screen's data and publishes each result into its own LiveData for
 * the screen to observe. Most load methods build a parameter map and pass it to the HomeApi
 * repository together with a callback. That callback reads the Resource status: 1 posts the data,
 * 0 posts null or an empty entity, and any other status is ignored, except in loadSubjects, which
 * treats 2 as loading. Describe responses go through DescribeCallback, which routes them to one of
 * three LiveData by type code. The public synced flag is shared between callers and loadSubjects,
 * and it decides whether the loading indicator is shown.
 */
package qbank.home

import android.animation.ObjectAnimator
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.ChapterProgressEntity
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.bean.home.TikuPeakConcurrentUsers
import com.evdanix.tool_core.net.BaseObserver
import com.google.gson.Gson

import home.api.HomeApi

import app.qbank.network.ResponseCallback
import app.qbank.network.Resource




/**
 * 题库首页ViewModel
 * 管理题库首页的所有数据，包括科目列表、考试信息、用户信息、模块信息等
 */
class HomeViewModel : QbankBasePresenter() {
    // ========== 数据仓库 ==========

    /** 首页API数据访问接口 */
    private var repository: HomeApi = HomeApi()

    // ========== LiveData 数据流 ==========

    /** 科目列表数据 */
    val subjects: MutableLiveData<ArrayList<HomeSubjectEntity>> = MutableLiveData<ArrayList<HomeSubjectEntity>>()

    /** 考试信息数据 */
    val examInfos: MutableLiveData<ArrayList<HomeExamInfosEntity>> = MutableLiveData<ArrayList<HomeExamInfosEntity>>()

    /** 用户信息实体 */
    val userInfo: MutableLiveData<HomeUserInfoEntity> = MutableLiveData<HomeUserInfoEntity>()

    /** 模式信息列表 */
    val modelInfos: MutableLiveData<ArrayList<HomeModelInfoEntity>> = MutableLiveData<ArrayList<HomeModelInfoEntity>>()

    /** 更新信息 */
    val pointsUpdate: MutableLiveData<HomePointsUpdateEntity> = MutableLiveData<HomePointsUpdateEntity>()

    /** 时间区间（开始时间~结束时间） */
    val timeRange: MutableLiveData<String> = MutableLiveData<String>()

    /** 返回码为552时置为true */
    val limitReached: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val refreshFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /** 章节进度数据 */
    val chapterProgress: MutableLiveData<ChapterProgressEntity> = MutableLiveData<ChapterProgressEntity>()

    /** 章节进度数据备选 */
    val chapterProgressAlt: MutableLiveData<ChapterProgressEntity> = MutableLiveData<ChapterProgressEntity>()

    // ========== 描述信息 LiveData ==========

    /** 描述信息（code为2） */
    val describeSummary: MutableLiveData<HomeDescribeEntity> = MutableLiveData<HomeDescribeEntity>()

    /** 描述信息（code为21） */
    val describeReport: MutableLiveData<HomeDescribeEntity> = MutableLiveData<HomeDescribeEntity>()

    /** 描述信息（其他code） */
    val describeDetail: MutableLiveData<HomeDescribeEntity> = MutableLiveData<HomeDescribeEntity>()

    // ========== 峰值用户 LiveData ==========

    /** 峰值并发用户数据 */
    val peakUsers: MutableLiveData<TikuPeakConcurrentUsers> = MutableLiveData<TikuPeakConcurrentUsers>()

    /** 状态数据，(comId, status) */
    val commentStatus: MutableLiveData<Pair<String, Int>> = MutableLiveData<Pair<String, Int>>()

    // ========== 内部状态 ==========

    /** 数据同步标志 */
    var synced: Boolean = false

    /**
     * 加载考试信息
     * @param skuId 题库SKU ID
     * @param moduleId 对应请求参数subId
     */
    fun loadExamInfos(skuId: Long, moduleId: Long) {
        // The moduleId argument is sent to the server under the key subId, next to skuId.
        val params = HashMap<String, Any>()
        params.put("skuId", skuId)
        params.put("subId", moduleId)
        repository.fetchExamInfos(params, object : ResponseCallback<ArrayList<HomeExamInfosEntity>>() {
            public override fun onResponse(resource: Resource<ArrayList<HomeExamInfosEntity>>?) {
                // Status 1 means success and 0 means failure. A null resource or any other status
                // leaves examInfos untouched, so observers keep the previous list.
                val s: Int? = resource?.getStatus()
                if (s != null) {
                    if (s == 1) {
                        examInfos.value = resource?.getData()
                    } else if (s == 0) {
                        // Failure posts null rather than an empty list, so observers must handle a
                        // null value.
                        examInfos.value = null
                    }
                }
            }
        })
    }

    /**
     * 加载模块信息
     * @param skuId 题库SKU ID
     * @param moduleId 对应请求参数subId
     */
    fun loadModelInfos(skuId: Long, moduleId: Long) {
        val params = HashMap<String, Any>()
        params.put("skuId", skuId)
        params.put("subId", moduleId)
        repository.fetchModelInfos(params, object : ResponseCallback<ArrayList<HomeModelInfoEntity>>() {
            public override fun onResponse(resource: Resource<ArrayList<HomeModelInfoEntity>>?) {
                // Same status handling as loadExamInfos: success posts the list into modelInfos,
                // and failure posts null.
                val s: Int? = resource?.getStatus()
                if (s != null) {
                    if (s == 1) {
                        modelInfos.value = resource?.getData()
                    } else if (s == 0) {
                        modelInfos.value = null
                    }
                }
            }
        })
    }

    /**
     * 加载更新信息
     * @param moduleId 对应请求参数subId
     */
    fun loadPointsUpdate(moduleId: Long) {
        val params = HashMap<String, Any>()
        // Only subId is sent for this request, with no skuId.
        params.put("subId", moduleId)
        repository.fetchPointsUpdate(params, object : ResponseCallback<HomePointsUpdateEntity>() {
            public override fun onResponse(resource: Resource<HomePointsUpdateEntity>?) {
                val s: Int? = resource?.getStatus()
                if (s != null) {
                    if (s == 1) {
                        pointsUpdate.value = resource?.getData()
                    } else if (s == 0) {
                        // Failure posts null, so observers of pointsUpdate must accept a missing
                        // entity.
                        pointsUpdate.value = null
                    }
                }
            }
        })
    }

    /**
     * 加载科目列表
     * @param skuId 题库SKU ID
     * @param isRetry 失败时是否显示错误视图
     */
    fun loadSubjects(skuId: Long, isRetry: Boolean) {
        val params = HashMap<String, Any>()
        params.put("skuId", skuId)
        repository.fetchSubjects(params, object : ResponseCallback<ArrayList<HomeSubjectEntity>>() {
            public override fun onResponse(resource: Resource<ArrayList<HomeSubjectEntity>>?) {
                val s: Int? = resource?.getStatus()
                if (s != null) {
                    // Status 2 (in progress) shows the loading indicator only while synced is
                    // false. Setting synced to true before the call keeps the indicator hidden for
                    // that load.
                    if (s == 2) {
                        if (!synced) {
                            showLoading()
                        }
                    } else if (s == 1) {
                        subjects.value = resource?.getData()
                        // The raw list is also cached as JSON in the "qbank-setting" preferences
                        // file, keyed per SKU. For example, skuId 7 is stored under
                        // "qbank_transfer_subject_data_7".
                        SPUtils.getInstance("qbank-setting")
                            .put("qbank_transfer_subject_data_" + skuId, Gson().toJson(resource?.getData()))
                        // Success and failure both reset synced to false, so the next load shows
                        // the indicator again unless the flag is set anew.
                        synced = false
                    } else if (s == 0) {
                        synced = false
                        hideLoading()
                        // With isRetry false, a failure only hides the loading indicator and shows
                        // no error view.
                        if (isRetry) {
                            showError()
                        }
                    }
                }
            }
        })
    }

    /**
     * 加载用户信息
     * @param skuId 题库SKU ID
     * @param moduleId 对应请求参数subId
     */
    fun loadUserInfo(skuId: Long, moduleId: Long) {
        val params = HashMap<String, Any>()
        params.put("skuId", skuId)
        params.put("subId", moduleId)
        repository.fetchUserInfo(params, object : ResponseCallback<HomeUserInfoEntity>() {
            public override fun onResponse(resource: Resource<HomeUserInfoEntity>?) {
                val s: Int? = resource?.getStatus()
                if (s != null) {
                    if (s == 1) {
                        userInfo.value = resource?.getData()
                    } else if (s == 0) {
                        // Code 552 sets limitReached and returns at once, so userInfo keeps its
                        // previous value and no time range is posted.
                        if (resource?.getCode() == 552) {
                            limitReached.value = true
                            return
                        }
                        val data: HomeUserInfoEntity? = resource?.getData()
                        // Code 550 with a non-null startTime posts the window instead of clearing
                        // userInfo. For example, startTime "08:00" and endTime "22:00" become
                        // "08:00~22:00".
                        if (resource?.getCode() == 550 && data != null && data.startTime != null) {
                            timeRange.value = data.startTime + "~" + data.endTime
                        } else {
                            // Any other failure, including 550 without data or without startTime,
                            // posts null into userInfo.
                            userInfo.value = null
                        }
                    }
                }
            }
        })
    }

    /**
     * 旋转箭头动画
     * @param view 目标视图
     * @param isExpanded 是否展开状态
     */
    fun rotateArrow(view: View, isExpanded: Boolean) {
        // Expanding turns the view from 0 to 180 degrees, and collapsing turns it from 180 to 360.
        // Alternating calls therefore keep spinning the arrow the same way, and each ends on an
        // upright or flipped pose.
        val rotateAnimator: ObjectAnimator
        if (isExpanded) {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 180.0f)
        } else {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 180.0f, 360.0f)
        }
        rotateAnimator.setDuration(300)
        rotateAnimator.start()
    }

    /**
     * 加载章节进度
     * @param moduleId 对应请求参数subId
     */
    fun loadChapterProgress(moduleId: Long) {
        val params = HashMap<String, Any>()
        // The SKU comes from ApiConfig here rather than from a parameter; getSku's value is
        // converted to Long.
        params.put("skuId", ApiConfig.getSku().toLong())
        params.put("subId", moduleId)
        repository.fetchChapterProgress(params, object : ResponseCallback<ChapterProgressEntity>() {
            public override fun onResponse(resource: Resource<ChapterProgressEntity>?) {
                val s: Int? = resource?.getStatus()
                if (s != null) {
                    if (s == 1) {
                        chapterProgress.value = resource?.getData()
                    } else if (s == 0) {
                        // Failure posts a fresh empty entity instead of null, so chapterProgress
                        // observers always receive a non-null value.
                        chapterProgress.value = ChapterProgressEntity()
                    }
                }
            }
        })
    }

    /**
     * 加载状态
     * @param comId 要查询的ID
     */
    fun loadCommentStatus(comId: String) {
        // comId must parse as a Long; a non-numeric string throws NumberFormatException before any
        // request is made.
        repository.fetchCount(comId.toLong(), object : BaseObserver<Int>() {
            override fun onSuccess(status: Int?) {
                if (status != null) {
                    // The original comId string is paired with the status, so an observer can tell
                    // which item the answer belongs to. A null status posts nothing.
                    commentStatus.value = Pair(comId, status.toInt())
                }
            }
        })
    }

    /**
     * 加载描述信息
     * @param type 描述类型
     * @param scene 场景，默认"home"
     */
    fun loadDescribe(type: Int, scene: String = "home") {
        val params = HashMap<String, Any>()
        params.put("skuId", ApiConfig.getSku().toLong())
        // The type is sent as the request's code parameter, and the same value later chooses the
        // target LiveData in DescribeCallback.
        params.put("code", type)
        params.put("scene", scene)
        // The callback is built with this view model so its response lands in the LiveData
        // matching the type.
        repository.fetchDescribe(params, DescribeCallback(type, this))
    }

    /**
     * 加载章节进度（备选接口）
     * @param moduleId 对应请求参数subId
     */
    fun loadChapterProgressAlt(moduleId: Long) {
        val params = HashMap<String, Any>()
        params.put("skuId", ApiConfig.getSku().toLong())
        params.put("subId", moduleId)
        // Same parameters as loadChapterProgress, but this calls fetchLearnProgress and publishes
        // into chapterProgressAlt.
        repository.fetchLearnProgress(params, object : ResponseCallback<ChapterProgressEntity>() {
            public override fun onResponse(resource: Resource<ChapterProgressEntity>?) {
                val s: Int? = resource?.getStatus()
                if (s != null) {
                    if (s == 1) {
                        chapterProgressAlt.value = resource?.getData()
                    } else if (s == 0) {
                        // As with chapterProgress, failure posts an empty entity rather than null.
                        chapterProgressAlt.value = ChapterProgressEntity()
                    }
                }
            }
        })
    }

    /**
     * 描述信息回调内部类
     * @param type 描述类型
     * @param viewModel ViewModel实例
     */
    internal class DescribeCallback(type: Int, viewModel: HomeViewModel?) : ResponseCallback<HomeDescribeEntity>() {
        /** 目标LiveData */
        private var dataLiveData: MutableLiveData<HomeDescribeEntity>

        /**
         * The target is fixed once, at construction: type 2 goes to describeSummary, 21 to
         * describeReport, and every other value goes to describeDetail. For example, type 5 goes
         * to describeDetail.
         */
        init {
            if (type == 2) {
                // viewModel is declared nullable, but each branch dereferences it with !!, so
                // passing null throws NullPointerException here.
                this.dataLiveData = viewModel!!.describeSummary
            } else if (type == 21) {
                this.dataLiveData = viewModel!!.describeReport
            } else {
                this.dataLiveData = viewModel!!.describeDetail
            }
        }

        /**
         * Status 1 posts the data and 0 posts null into the chosen LiveData; any other status
         * changes nothing.
         */
        override fun onResponse(resource: Resource<HomeDescribeEntity>?) {
            val s: Int? = resource?.getStatus()
            if (s != null) {
                if (s == 1) {
                    dataLiveData.value = resource?.getData()
                } else if (s == 0) {
                    dataLiveData.value = null
                }
            }
        }
    }
}
