package duia.duiaapp.login.ui.logout

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.config.ServerSetting
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.UserSession
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 注销账号：显示要注销的手机号（extra myphone），确认后向账号服务注销 extra userId 的账号（带登录token），
 * 成功则退出登录并关闭页面，失败时提示服务给的原因。
 */
class LogoutActivity : AppCompatActivity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_logout)
        findViewById<TextView>(R.id.aqbank_title_tv_title)!!.text = "注销账号"
        findViewById<View>(R.id.aqbank_title_iv_back)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.login_logout_tv_phone)!!.text = "将注销账号：" + (intent.getStringExtra("myphone") ?: "")
        findViewById<View>(R.id.login_logout_tv_confirm)!!.setOnClickListener { cancelAccount(intent.getLongExtra("userId", 0L)) }
    }

    private fun cancelAccount(userId: Long) {
        disposable = Observable.fromCallable {
            val body = FormBody.Builder().add("userId", userId.toString()).add("token", UserSession.getToken() ?: "").build()
            val request = Request.Builder().url(ServerSetting.url("https://account.example/user/cancel")).post(body).build()
            OkHttpClient().newCall(request).execute().use { JsonParser().parse(it.body()!!.string()).asJsonObject }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                if (answer.get("state").asInt == 0) {
                    UserSession.logout()
                    ToastUtil.showToast("账号已注销")
                    finish()
                } else {
                    ToastUtil.showToast(answer.get("stateInfo").asString)
                }
            }, { ToastUtil.showToast("网络连接异常，请检查网络连接") })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
