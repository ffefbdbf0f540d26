/*
 * Backs the paper-list screens. It asks PapersRepository for regions and paged papers and
 * DescribeRepository for a describe message, and publishes the results through LiveData.
 * loadCities passes its result to loadTerrainList, which puts a "全部" entry first and marks the
 * saved region as selected. loadPapers hands its result to PapersPageCallback, which updates
 * papersLiveData or the base presenter's loading, error and no-network states. loadDescribe skips
 * the request once SceneFlagStore has marked the scene. Most public members near the bottom are
 * alternate names that forward to these.
 */
package qbank.viewmodel

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import scene.flag.SceneFlagStore
import repository.DescribeRepository
import repository.PapersRepository

class HistoryBetViewModel : QbankBasePresenter() {
    private val papersRepository = PapersRepository()
    private val describeRepository = DescribeRepository()

    val papersLiveData = MutableLiveData<PapersEntity>()
        @JvmName("papersLiveDataValue") get
    val terrainLiveData = MutableLiveData<List<TerrainEntity>>()
    /**
     * Set to false when a page with papers arrives and to true on the error paths.
     * hideListLiveData and getLoadStateLiveData return this same object.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    val describeLiveData = MutableLiveData<HomeDescribeEntity?>()
        /**
         * Renamed for the same reason as papersLiveData: getDescribeLiveData() is also declared as
         * a function below.
         */
        @JvmName("describeLiveDataValue") get

    /**
     * 动画旋转箭头
     *  true 展开 设置默认动画 false 关闭 设置动画
     */
    fun rotateArrow(view: View, isExpanded: Boolean) {
        // Expanding turns the view from 0° to 180° and collapsing turns it from 180° to 360°, so
        // the arrow always turns in the same direction and 360° looks the same as 0°.
        val animator: ObjectAnimator
        if (isExpanded) {
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
        } else {
            animator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f)
        }
        animator.setDuration(300)
        animator.start()
    }

    /**
     * 上报点位
     */
    fun reportScene(code: Int, scene: String) {
        // Sends skuId, code and scene to DescribeRepository.report. The reply is discarded by
        // NoOpStringCallback, and closeDescribe forwards here.
        val map = HashMap<String, Any>()
        map["skuId"] = ApiConfig.instance.sku.toLong()
        map["code"] = code
        map["scene"] = scene
        describeRepository.report(map, NoOpStringCallback())
    }

    /**
     * Maps one paper-page result onto the view model's state. isRefresh decides whether problems
     * with a later page are shown at all.
     */
    class PapersPageCallback(
        private val isRefresh: Boolean,
        private val viewModel: HistoryBetViewModel
    ) : ResponseCallback<PapersEntity>() {
        override fun onResult(resource: Resource<PapersEntity>?) {
            when (resource?.status) {
                1 -> {
                    viewModel.hideLoading()
                    // A status-1 reply without papers counts as an error only on refresh. For a
                    // later page it returns early and leaves the current list and states as they
                    // are.
                    if (resource.data.papers != null) {
                        viewModel.loadingLiveData.setValue(false)
                        viewModel.papersLiveData.setValue(resource.data)
                    } else if (!isRefresh) {
                        // 非刷新时不显示错误
                        return
                    } else {
                        viewModel.loadingLiveData.setValue(true)
                        viewModel.showError()
                    }
                }

                // Status 0 always hides the list and shows an error state, whether or not this is
                // a refresh.
                0 -> {
                    viewModel.hideLoading()
                    viewModel.loadingLiveData.setValue(true)
                    // When NetworkUtils.isConnected() is false, the no-network state is shown; otherwise the
                    // generic error is shown.
                    if (!NetworkUtils.isConnected()) {
                        viewModel.showNoNetwork()
                    } else {
                        viewModel.showError()
                    }
                }

                2 -> {
                    // Status 2 only matters on refresh and is ignored for later pages.
                    if (isRefresh) {
                        viewModel.showRefreshError()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * 加载列表
     */
    fun loadTerrainList(list: ArrayList<TerrainEntity>, subId: Long, type: Int) {
        // Types 5 and 3 read separately saved names keyed by subId, for example subId 12 with type
        // 5 reads "12betterrain", and both default to "全部". Any other type gives "", so only an
        // entity named "" could be selected.
        val cityName = when (type) {
            5 -> {
                SPUtils.getInstance("qbank-setting").getString("${subId}betterrain", "全部")
            }

            3 -> {
                SPUtils.getInstance("qbank-setting").getString("${subId}historyterrain", "全部")
            }

            else -> ""
        }

        Log.e("getCityCodeList", "cityName:$cityName")

        // 在头部添加"全部"选项
        list.add(0, TerrainEntity().apply {
            cityCode = -1
            setCityName("全部")
        })
        // 根据 cityName 设置选中状态
        for (entity in list) {
            if (cityName == entity.getCityName()) {
                entity.setIsSelect(true)
                break
            }
        }

        terrainLiveData.value = list
    }

    /**
     * 加载描述
     */
    fun loadDescribe(code: Int, scene: String) {
        // A marked scene returns before any request is made, leaving describeLiveData unchanged.
        val map = HashMap<String, Any>()
        val skuId = ApiConfig.instance.sku.toLong()
        map["skuId"] = skuId
        map["code"] = code
        map["scene"] = scene

        // 检查是否已经标记
        if (SceneFlagStore.isSceneMarked(skuId, code, scene)) return

        describeRepository.load(
            map,
            object : ResponseCallback<HomeDescribeEntity>() {
                override fun onResult(resource: Resource<HomeDescribeEntity>?) {
                    when (resource?.status) {
                        1 -> {
                            // Status 1 posts the data. A state of 300 also marks the scene, so
                            // later loadDescribe calls for the same skuId, code and scene return
                            // early.
                            describeLiveData.setValue(resource.data)
                            // 标记场景
                            if (300 == resource.data.state) {
                                SceneFlagStore.markScene(skuId, code, scene)
                            }
                        }

                        // Status 0 posts null. Other statuses change nothing.
                        0 -> describeLiveData.setValue(null)
                        else -> {}
                    }
                }
            })
    }

    /**
     * Returns the first paper in newData whose id equals that of oldData[lastPosition], or null if
     * there is none. If newData is not empty, lastPosition must be a valid index into oldData or
     * the lookup throws. For example, old ids [7, 9], lastPosition 1 and new ids [9, 7] return
     * newData[0].
     */
    fun findMatchingPaper(
        lastPosition: Int,
        oldData: List<PapersEntity.Papers>,  // 原列表
        newData: List<PapersEntity.Papers>   // 新列表
    ): PapersEntity.Papers? {
        for (i in newData.indices) {
            if (newData[i].id == oldData[lastPosition].id) {
                newData[i].apply {
                    Log.e("papersObserver", "pa id:${lastDoStatus} name:${name} i:$i")
                    return this
                }
            }
        }
        return null
    }

    // The list screens' spellings of the members above.
    fun requestTerrains(subId: Long, type: Int) = loadCities(subId, type)
    fun requestPapers(subId: Long, type: Int, cityCode: Int, pageSize: Int, pageNum: Int, isRefresh: Boolean) =
        loadPapers(subId, type, cityCode, pageSize, pageNum, isRefresh)
    fun requestDescribe(code: Int, scene: String) = loadDescribe(code, scene)
    fun closeDescribe(code: Int, scene: String) = reportScene(code, scene)
    fun papersLiveData() = papersLiveData
    fun terrainsLiveData() = terrainLiveData
    fun hideListLiveData() = loadingLiveData
    fun describeLiveData() = describeLiveData
    fun loadTerrains(subId: Long, type: Int) = loadCities(subId, type)
    fun getPapersLiveData() = papersLiveData
    fun getTerrainsLiveData() = terrainLiveData
    fun getLoadStateLiveData() = loadingLiveData
    fun getDescribeLiveData() = describeLiveData
    fun findChangedPaper(lastPosition: Int, oldData: List<PapersEntity.Papers>, newData: List<PapersEntity.Papers>) =
        findMatchingPaper(lastPosition, oldData, newData)
    fun findUpdatedPaper(lastPosition: Int, oldData: List<PapersEntity.Papers>, newData: List<PapersEntity.Papers>) =
        findMatchingPaper(lastPosition, oldData, newData)
    fun showNoNetworkView() = showNoNetwork()
    fun showEmptyView() = showEmpty()

    /** Status 2 is the call under way: a pulled refresh shows the loading state. */
    fun showRefreshError() = showLoading()

    /**
     * 请求地区
     */
    fun loadCities(subId: Long, type: Int) {
        val map = HashMap<String, Any>()
        map["subId"] = subId
        map["type"] = type

        // Only status 1 is handled. The cast throws unless cities is an ArrayList instance, which
        // loadTerrainList needs because it inserts into the list.
        papersRepository.queryCities(map, object : ResponseCallback<PapersEntity>() {
            override fun onResult(resource: Resource<PapersEntity>?) {
                when (resource?.status) {
                    1 -> loadTerrainList(
                        resource.data.cities as ArrayList<TerrainEntity>,
                        subId,
                        type
                    )

                    else -> {}
                }
            }
        })
    }


    /**
     * 请求试卷
     */
    fun loadPapers(
        subId: Long,
        type: Int,
        cityCode: Int,
        pageSize: Int,
        pageNum: Int,
        isRefresh: Boolean
    ) {
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        map["type"] = type

        // 处理地区参数
        if (cityCode > -1) {
            // A cityCode of -1, as on the "全部" entry, or lower leaves the cityCode key out of the
            // request entirely.
            map["cityCode"] = cityCode
        }

        // 分页参数
        map["pageSize"] = pageSize
        map["pageNum"] = pageNum

        // A new callback is made for each request so it carries that request's isRefresh.
        papersRepository.queryPapers(map, PapersPageCallback(isRefresh, this))
    }


    /**
     * 空实现的 ResponseCallback
     */
    class NoOpStringCallback : ResponseCallback<String?>() {
        /**
         * Discards the report reply, so reportScene does nothing after sending.
         */
        override fun onResult(resource: Resource<String?>?) {
        }
    }
}
