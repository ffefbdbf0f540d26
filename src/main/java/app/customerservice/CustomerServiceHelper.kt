/*
 * Process-wide singleton that holds customer-service settings and entry points. init stores the
 * entry number and callback, then starts the asynchronous entry-list load in EntStatusManager,
 * which isEntUp later reads. startCustomerService records nickname and phone in shared fields and
 * then opens CustomerServiceActivity. All fields are plain vars with no synchronization, and each
 * call overwrites the previous values.
 */
package app.customerservice

import android.content.Context
import android.os.Bundle
import com.example.duia_customerService.CustomerServiceActivity
import app.common.AppConfig

object CustomerServiceHelper {

    private var callBack: CustomerServiceCallback? = null

    private var entNumber: Int = 0

    private var phone: String? = null

    private var nickname: String? = null

    /**
     * Read once, when the object is first accessed, and sent by EntStatusManager with every
     * entry-list request.
     */
    private var sdkVersion: Int = AppConfig.getSdkVersion()

    fun getSdkVersion(): Int {
        return sdkVersion
    }

    fun getCallBack(): CustomerServiceCallback? {
        return callBack
    }

    fun getNickname(): String? {
        return nickname
    }

    fun getPhone(): String? {
        return phone
    }

    fun getEntNumber(): Int {
        return entNumber
    }

    /**
     * Call this before relying on isEntUp: until the list it loads arrives, every isEntUp call
     * returns false.
     */
    fun init(entNumber: Int, callBack: CustomerServiceCallback) {
        CustomerServiceHelper.entNumber = entNumber
        CustomerServiceHelper.callBack = callBack
        EntStatusManager.loadEntList()
    }

    fun isEntUp(entNumber: Int): Boolean {
        return EntStatusManager.isEntUp(entNumber)
    }

    @JvmOverloads
    fun startCustomerService(context: Context,entNumber: Int,nickName: String?,phone:String?,extraInfo:String?){
        // These fields keep the latest values given, so getNickname and getPhone report them after
        // the launch.
        this.nickname = nickName
        this.phone = phone
        CustomerServiceActivity.start(context, entNumber, null, null, extraInfo)
    }

    interface CustomerServiceCallback {
        fun openChat( context: Context,nickname: String, skuId: String)
        fun openChatWithType(context: Context, nickname: String, ids: Int)
        fun openChatByUrl(context: Context, url: String)
        fun login(bundle: Bundle)
    }
}
