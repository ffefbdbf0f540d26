/*
 * Loads the open-class list and the baoban list, and books or cancels a booking for an open class,
 * all through one QbankRemoteSource. Every outcome, success or failure, lands on the single
 * resultLiveData as a PToVData. A later result replaces an earlier one, so observers must read
 * each value as it arrives. Booking changes the passed entity in place before publishing it.
 */
package com.evdanix.qbankapp.appqbank.ui.course.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.qbankapp.appqbank.bean.PToVData
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.tencent.mars.xlog.Log
import qbank.vip.api.QbankRemoteSource

/**
 * Each load sets one LiveData on the main thread (the requests answer there), so two results that arrive
 * together are both delivered; observers tell results apart by the PToVData tag: 10101 and
 * 10102 are list successes, 101012 and 101021 are list failures, 101013 and 101014 are booking
 * success and failure.
 */
class CourseViewModel : AQbankBasePresenter(){


    /**
     * Built on first use, so the remote source is not created until a load or booking is made.
     */
    private val repository by lazy { QbankRemoteSource() }

    // 各请求结果通过 PToVData 的 tag 区分
    val resultLiveData = MutableLiveData<Any>()


    fun loadOpenClasses(){
        repository.fetchOpenClasses(object :BaseObserver<List<OpenClassesEntity>>(){
            override fun onSuccess(list: List<OpenClassesEntity>?) {
               resultLiveData.value = PToVData(10101,list)
            }

            override fun onError(e: Throwable) {
                // The base handling runs first, then the failure tag with a null payload is
                // published.
                super.onError(e)
                resultLiveData.value = PToVData(101012,null)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                resultLiveData.value = PToVData(101012,null)
            }
        })
    }

    fun subscribe(data:OpenClassesEntity){
        // Chosen from the state before the request, so a failure payload names the action that was
        // tried: state 0 gives "预约", any other state gives "取消预约".
        val title = if (data.state==0) "预约" else "取消预约"
        repository.fetchCourseInfo(data.id.toLong(),data.state,object :BaseObserver<String>(){
            override fun onSuccess(t: String?) {
                // Fallback count: subscribeNum 0 with state 0 sums to 0 and gives 1; subscribeNum
                // 5 with state 0 sums to 5 and gives -1.
                val persons = data.subscribeNum+data.state
                // 返回值无法解析时使用的默认人数
                var realPersons = if (persons==0) 1 else -1
                try {
                    // A null body becomes the text "null", which fails to parse, so the fallback
                    // count is kept.
                    realPersons = Integer.valueOf(t.toString())
                } catch (e:Exception) {
                    Log.e("LG","公开课预约接口返回的预约人数类型转换异常" + t)
                }
                // Changes the caller's entity itself, so the object published below is the one the
                // list already holds.
                data.subscribeNum = realPersons
                // Flips the booking state: 0 becomes 1, and any other value becomes 0.
                data.state = if (data.state-1 == -1) 1 else 0
                resultLiveData.value = PToVData(101013,data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                resultLiveData.value = PToVData(101014,title)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                resultLiveData.value = PToVData(101014,title)
            }
        })
    }

    fun loadBaobanList(){
        repository.fetchBaobanList(object:BaseObserver<List<BaobanEntity>>(){
            override fun onSuccess(list: List<BaobanEntity>?) {
                resultLiveData.value = PToVData(10102,list)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                resultLiveData.value = PToVData(101021,null)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                resultLiveData.value = PToVData(101021,null)
            }
        })
    }

}
