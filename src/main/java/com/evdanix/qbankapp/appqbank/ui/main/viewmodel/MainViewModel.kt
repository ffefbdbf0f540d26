/*
 * Backs the main screen. It loads the big main list with a local cache as fallback, fetches a mock
 * tip, and starts a mock or estimate exam from the server-reported state. It also posts a
 * home-state event through QbankTransferHelper. Every request goes through a lazily built
 * MockRepository. Results reach views through two LiveData fields or navigation calls.
 */
package com.evdanix.qbankapp.appqbank.ui.main.viewmodel

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.evdanix.module_frame.mock.MockHelper
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.evdanix.qbankapp.appqbank.bean.MockStateEntity
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity
import com.evdanix.qbankapp.appqbank.utils.MainListCache
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver

import app.mock.MockRepository

class MainViewModel : AQbankBasePresenter() {
    /**
     * Fragments stored by string key; this class itself never reads or writes it.
     */
    val fragmentCache = HashMap<String,Fragment>()
    /**
     * Starts as a blank Fragment instance, so it is never null before a real one is assigned.
     */
    var currentFragment : Fragment = Fragment()
    private val repository by lazy { MockRepository() }
    val bigMainListLiveData = MutableLiveData<List<BigMainBean>>()
    val mockTipLiveData = MutableLiveData<MockTipEntity>()

    /**
     * 模考提示，有估分或模考时才下发
     */
    fun checkMockTip(classId:Int){
        repository.getMockTip(classId,object :BaseObserver<MockTipEntity>(){
            override fun onSuccess(mockTipEntity: MockTipEntity?) {
                if (mockTipEntity!=null){
                    // A tip whose estimateId and mockId are both 0 is dropped, and observers keep
                    // the previous value.
                    if (mockTipEntity.estimateId!=0||mockTipEntity.mockId!=0){
                        mockTipLiveData.value=mockTipEntity
                    }
                }
            }

            // Failures publish nothing, so mockTipLiveData keeps whatever it last held.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
            }

        })
    }

    fun loadBigMainList(){
        repository.getBigMainList(object :BaseObserver<List<BigMainBean>>(){
            override fun onSuccess(list: List<BigMainBean>?) {
                // A null or empty reply falls back to the cached list. A non-empty reply
                // overwrites the cache first, then is posted.
                val result = if (list.isNullOrEmpty()){
                    MainListCache.readBigMainList(AppContextHelper.getContext())
                }else{
                    MainListCache.saveBigMainList(AppContextHelper.getContext(),list);
                    list
                }
                // postValue allows callbacks off the main thread. Posts made in quick succession
                // may reach observers only as the last one.
                bigMainListLiveData.postValue(result)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure the cached list is shown instead, so the screen still fills after a
                // network error.
                val result = MainListCache.readBigMainList(AppContextHelper.getContext())
                bigMainListLiveData.postValue(result)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                val result = MainListCache.readBigMainList(AppContextHelper.getContext())
                bigMainListLiveData.postValue(result)
            }
        })


    }

    /**
     * 通知首页状态已变化
     */
    fun notifyHomePageStateChanged(){
        val qbankHomePageStateChangeEventVo = QbankHomePageStateChangeEventVo(2)
        QbankTransferHelper.getInstance().postHomePageStateChange(qbankHomePageStateChangeEventVo)
    }

    fun startMockExam(mycontext: Context,classId: Int,mockType: Int) {
        // Every callback below calls hideLoading, so the indicator closes however the request
        // ends.
        showLoading()
        repository.getMockState(classId,object :BaseObserver<MockStateEntity>(){
            override fun onSuccess(entity: MockStateEntity?) {
                hideLoading()
                // mockType 1 checks entity.mock. Any other type checks entity.estimate. A flag of
                // 1 opens the order page and anything else opens history. The second argument is 0
                // for mock and 1 for estimate.
                if (1 == mockType) {
                    // A null entity throws here, after the loading indicator has already been
                    // hidden.
                    if (entity!!.mock == 1) {
                        MockHelper.getInstance().jumpToMockExamOrder(mycontext, 0, classId);
                    } else {
                        MockHelper.getInstance().jumpToMockExamHistory(mycontext, 0, classId);
                    }
                } else {
                    if(entity!!.estimate == 1) {
                        MockHelper.getInstance().jumpToMockExamOrder(mycontext, 1, classId);
                    } else {
                        MockHelper.getInstance().jumpToMockExamHistory(mycontext, 1, classId);
                    }
                }
            }

            override fun onError(e: Throwable) {
                hideLoading()
                super.onError(e)
            }

            override fun onException(model: BaseModel<*>?) {
                hideLoading()
                super.onException(model)
            }

        })
    }




}
