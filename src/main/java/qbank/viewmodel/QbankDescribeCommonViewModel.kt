/*
 * Loads and reports the describe message for a code and scene. loadDescribe, also reached through
 * showDescribe, posts the reply to describeLiveData unless SceneFlagStore has already marked the
 * scene, and a reply with state 300 sets that mark. closeDescribe and reportScene send skuId, code
 * and scene to DescribeRepository.report and ignore the answer.
 */
package qbank.viewmodel

import androidx.lifecycle.MutableLiveData
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import scene.flag.SceneFlagStore
import repository.DescribeRepository

class QbankDescribeCommonViewModel : QbankBasePresenter() {
    private val homeRepository = DescribeRepository()
    val describeLiveData = MutableLiveData<HomeDescribeEntity?>()

    /** The lists read the describe under these names too. */
    val describeData get() = describeLiveData
    fun describeData() = describeLiveData

    fun showDescribe(code: Int, scene: String) = loadDescribe(code, scene)

    /** The user closed the describe: the server counts it (reportScene). */
    fun closeDescribe(code: Int, scene: String) = reportScene(code, scene)


    /**
     * 上报点位
     */
    fun reportScene(code: Int, scene: String) {
        val map = HashMap<String, Any>()
        map["skuId"] = ApiConfig.instance.sku.toLong()
        map["code"] = code
        map["scene"] = scene
        homeRepository.report(map, NoOpStringCallback())
    }

    /**
     * 加载描述
     */
    fun loadDescribe(code: Int, scene: String) {
        val map = HashMap<String, Any>()
        // The skuId is read once and used both for the request and for the flag check and mark, so
        // all of them refer to the same sku.
        val skuId = ApiConfig.instance.sku.toLong()
        map["skuId"] = skuId
        map["code"] = code
        map["scene"] = scene

        // 检查是否已经标记
        if (SceneFlagStore.isSceneMarked(skuId, code, scene)) return

        // Status 1 posts the data, status 0 posts null, and other statuses leave the LiveData as
        // it was.
        homeRepository.load(
            map,
            object : ResponseCallback<HomeDescribeEntity>() {
                override fun onResult(resource: Resource<HomeDescribeEntity>?) {
                    when (resource?.status) {
                        1 -> {
                            describeLiveData.setValue(resource.data)
                            // 标记场景
                            if (300 == resource.data.state) {
                                SceneFlagStore.markScene(skuId, code, scene)
                            }
                        }

                        0 -> describeLiveData.setValue(null)
                        else -> {}
                    }
                }
            })
    }

    /**
     * 用于reportScene的空回调
     */
    class NoOpStringCallback : ResponseCallback<String?>() {
        /**
         * Ignores the report reply.
         */
        override fun onResult(resource: Resource<String?>?) {
        }
    }
}
