/*
 * Loads one sku's public classes for the current user and exposes them, with the load state, as
 * LiveData. Each call cancels the previous request and marks loading. It then writes, on the main
 * thread, either the list plus success or an error message. liveClass is only a holder that others
 * write.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import manager.CourseManager
import model.CourseListState

/**
 * 直播公开课列表：按 sku 拉取今天起的公开课（state 1 表示当前用户已预约），加载状态写在 courseState。
 */
class PublicClassViewModel : ViewModel() {

    val publicClasses: MutableLiveData<List<OpenClassesEntity>> = MutableLiveData()

    val courseState: MutableLiveData<CourseListState> = MutableLiveData()

    /** 一节公开课的直播状态（宿主查询后写入） */
    val liveClass: MutableLiveData<OpenClassesEntity> = MutableLiveData()

    private var disposable: Disposable? = null

    fun loadPublicClasses(skuId: Int) {
        // Cancelling the old request keeps a slower, earlier answer from overwriting a newer sku's
        // list.
        disposable?.dispose()
        courseState.value = CourseListState.loading()
        // Network work runs on the io scheduler and results arrive on the main thread, because
        // LiveData.value may only be set there.
        disposable = CourseManager.getCourseApi().getPublicClasses(skuId, UserSession.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.code == 0) {
                        // A null body becomes an empty list; on error the previous list is left as
                        // it is.
                        publicClasses.value = result.data ?: ArrayList()
                        courseState.value = CourseListState.success()
                    } else {
                        courseState.value = CourseListState.error(result.message)
                    }
                }, { e ->
                    courseState.value = CourseListState.error(e.message)
                })
    }

    override fun onCleared() {
        // Stops a request that is still running when the ViewModel is cleared.
        disposable?.dispose()
    }
}
