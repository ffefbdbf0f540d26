/*
 * Wraps MockService requests for course info, the class list and open classes. Each method gets
 * the service from ServiceGenerator, builds one request from user, app and device values, applies
 * the same scheduler chain and subscribes the caller's observer. Results reach the caller only
 * through that observer; nothing is returned or cached here.
 */
package qbank.vip.api

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.MockService
import app.common.AppConfig
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

class QbankRemoteSource {
    /**
     * All requests subscribe on Schedulers.io() and observe on AndroidSchedulers.mainThread() before applying the shared
     * RxSchedulers transform, so the observer runs on that observe scheduler.
     */
    fun fetchCourseInfo(skuId: Long, sourceModule: Int, observer: BaseObserver<String>) {
        ServiceGenerator.getService(MockService::class.java)
            .courseInfo(skuId, sourceModule, UserSession.userId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxSchedulers.compose())
            .subscribe(observer)
    }

    fun fetchBaobanList(observer: BaseObserver<List<BaobanEntity>>) {
        // Converts the app id to Int before it is sent, as it is in fetchOpenClasses.
        val appId = DeviceInfo2.getAppId(AppContextHelper.getContext()).toInt()
        ServiceGenerator.getService(MockService::class.java)
            .baobanList(appId, AppConfig.appType())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxSchedulers.compose())
            .subscribe(observer)
    }

    fun fetchOpenClasses(observer: BaseObserver<List<OpenClassesEntity>>) {
        val appId = DeviceInfo2.getAppId(AppContextHelper.getContext()).toInt()
        val typy = 1
        // VIP users get the request that also carries their user id as an Int, while others get
        // the one without it; both requests then share one scheduler chain.
        val source = if (UserSession.isVip()) {
            ServiceGenerator.getService(MockService::class.java)
                .openClassesWithUser(appId, typy, UserSession.userId().toInt())
        } else {
            ServiceGenerator.getService(MockService::class.java).openClasses(appId, typy)
        }
        source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxSchedulers.compose())
            .subscribe(observer)
    }
}
