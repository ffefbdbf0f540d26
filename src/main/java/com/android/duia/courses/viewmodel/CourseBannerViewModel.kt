/*
 * Loads banner items for one sku and position and exposes them as read-only LiveData. Callers
 * observe banners and call refresh to start a request. The result is delivered on the main thread
 * and replaces the list, or the list becomes null on failure. setSkuId changes only the value used
 * by the next refresh.
 */
package com.android.duia.courses.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import manager.CourseManager
import app.common.AppConfig
import model.BannerItem
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class CourseBannerViewModel(private var skuId: Int, private val position: Int) : ViewModel() {

    /**
     * 使用lazy保证只初始化一次的广告位数据
     */
    private val bannerLiveData: MutableLiveData<ArrayList<BannerItem>> by lazy {
        MutableLiveData<ArrayList<BannerItem>>()
    }

    /**
     * 拉取广告位信息
     */
    private fun fetchBannerData() {
        Log.e("SSX_Course", "fetchBannerData")
        CourseManager.getCourseApi().getBannerList(AppConfig.getAppId(), skuId, position, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val list = result?.data
                    // A response without data also posts null, so observers must treat null as an
                    // empty banner list.
                    bannerLiveData.value = list
                }, { e: Throwable ->
                    bannerLiveData.value = null
                    e.printStackTrace()
                }).isDisposed
    }

    val banners: LiveData<ArrayList<BannerItem>>
        get() = bannerLiveData

    fun refresh() {
        fetchBannerData()
    }

    fun setSkuId(skuId: Int) {
        this.skuId = skuId
    }
}
