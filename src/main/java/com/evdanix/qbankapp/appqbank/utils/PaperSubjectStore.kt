/*
 * Static entry points, callable from Java through @JvmStatic, that hand login, logout, the
 * password screen and the SKU switch on to UserSession, ActionDispatcher and DeviceInfo2.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2
import duia.duiaapp.login.ui.userinfo.view.ChangePwActivity

/**
 * 程序的登录状态与当前sku：是否登录、去登录（带来源场景与位置）、去用户信息页、退出后清掉本地登录、切换当前sku。
 */
object PaperSubjectStore {

    @JvmStatic
    fun isLogin() = UserSession.isLogin()

    @JvmStatic
    fun toLogin(context: Context?, skuId: Int, scene: String, position: String) {
        val bundle = Bundle()
        bundle.putInt("skuId", skuId)
        bundle.putString("scene", scene)
        bundle.putString("position", position)
        // the login screen reads its source from the "scheme" bundle
        ActionDispatcher.dispatch(ActionDispatcher.LOGIN, Bundle().apply { putBundle("scheme", bundle) })
    }

    /** 用户信息页：账号下的修改密码页 */
    @JvmStatic
    fun toUserInfo(context: Context?) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity; a null
        // context starts nothing.
        context?.startActivity(Intent(context, ChangePwActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun clearLoginState(context: Context?) = UserSession.logout()

    /**
     * The Int skuId is widened to the Long that DeviceInfo2.setSkuId takes.
     */
    @JvmStatic
    fun updateSku(context: Context, skuId: Int) = DeviceInfo2.setSkuId(context, skuId.toLong())
}
