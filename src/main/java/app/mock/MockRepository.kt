/*
 * Fetches mock-exam data from the network. Each method builds a MockService from the base URL in
 * ApiConfig and calls one endpoint. The work runs on the RxJava io scheduler and the result or
 * error reaches the caller's BaseObserver on the Android main thread. Nothing is cached or
 * returned; the observer is the only way the caller gets the result.
 */
package app.mock

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evdanix.qbank.api.ApiConfig
import api.MockService
import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.evdanix.qbankapp.appqbank.bean.MockStateEntity
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.ServiceGenerator
import app.common.AppConfig

class MockRepository {


    /**
     * mockPaperId is passed to the endpoint unchanged; both tip and state are looked up by it.
     */
    fun getMockTip(mockPaperId: Int, observer: BaseObserver<MockTipEntity>) {
        ServiceGenerator.getCustomService(ApiConfig.getBaseUrl(), MockService::class.java)
                .getMockTip(mockPaperId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun getMockState(mockPaperId: Int, observer: BaseObserver<MockStateEntity>) {
        ServiceGenerator.getCustomService(ApiConfig.getBaseUrl(), MockService::class.java)
                .getMockState(mockPaperId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * Unlike the two paper lookups, this request takes its parameters from
     * AppConfig.getRequestParam() rather than from the caller.
     */
    fun getBigMainList(observer: BaseObserver<List<BigMainBean>>) {
        ServiceGenerator.getCustomService(ApiConfig.getBaseUrl(), MockService::class.java)
                .getBigMainList(AppConfig.getRequestParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }


}
