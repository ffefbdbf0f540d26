/*
 * On each broadcast, saves the currently logged-in user's info, then posts two EventBus events: a
 * WxPayEvent(5) carrying the stored comId, and then a MessageEvent(1010) with no payload.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent
import com.garvador.app.Tiiku.Duia.KJZ.bean.WxPayEvent
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import org.greenrobot.eventbus.EventBus

class LoginReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val userLoginHelper: UserInfoEntity = LoginUserInfoHelper.getInstance().userInfo
        LoginUtils.saveUserInfo(userLoginHelper)

        EventBus.getDefault().post(WxPayEvent(5).apply {
            // The !! throws if no context is delivered. The comId is "0" when none has been
            // stored.
            this.comId = PreferenceUtils.getString(context!!, "comId", "0")
        })

        EventBus.getDefault().post(MessageEvent(1010, null))
    }
}
