package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.tool_core.helper.ToastUtil
import contract.SYLoginListener

/**
 * One-key (carrier) login: hosts SYLoginFragmentDialog. The carrier SDK is a stand-in that signs nobody in, so
 * "one-key login" falls back to the other ways (LoginActivity marked "onekey", so it does not come back here).
 * Extras: fromwhere, sjjFastLogin.
 */
class OneKeyLoginActivity : AppCompatActivity(), SYLoginListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            SYLoginFragmentDialog().apply { setListener(this@OneKeyLoginActivity) }
                .show(supportFragmentManager, "sylogin")
        }
    }

    override fun onOneKeyLogin() {
        ToastUtil.show("一键登录失败，请使用其他方式登录")
        onOtherLogin()
    }

    override fun onOtherLogin() {
        startActivity(Intent(this, LoginActivity::class.java).apply {
            putExtra("onekey", Bundle())
            intent.getStringExtra("sjjFastLogin")?.let { putExtra("scheme", Bundle().apply { putString("sjjFastLogin", it) }) }
        })
        finish()
    }

    override fun onPrivacyUnchecked() {
        ToastUtil.show("请先阅读并同意服务条款")
    }
}
