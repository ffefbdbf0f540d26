/*
 * Answers the pay module's host questions when asked. Every call reads UserSession afresh, and the
 * application object serves as the only context.
 */
package com.evdanix.qbankapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.evdanix.tool_core.helper.UserSession
import com.google.gson.Gson
import com.google.gson.JsonObject
import pay.clientZfb.paypost.creater.DuiaCallBack
import pay.freelogin.WapLoginFreeUser

/**
 * 支付模块的宿主回调（PayCreater.PayBuilder.setCallBack，由QbankAppUtils.initShoppingCartProxy注册）：
 * 免登录wap页面的当前用户、应用、token与返回主界面。本应用没有的跳转目标（预约课程订单、当日一练、课程列表、机器人、天猫、弹窗）不做任何事。
 */
class AQbankPayCallBack(private val application: Application) : DuiaCallBack() {

    /**
     * 当前登录用户：用户id、手机号，登录模块不保存密码，免登录凭据psw用会话的token；未登录为空用户
     */
    override fun getWapLoginUser(): WapLoginFreeUser {
        // Built as JSON and converted with Gson, so a logged-out user yields a WapLoginFreeUser
        // whose fields are left unset.
        val user = JsonObject()
        if (UserSession.isLogin()) {
            // The id is stored as text, so user 42 becomes "42".
            user.addProperty("userId", UserSession.getUserId().toString())
            user.addProperty("mobile", UserSession.getMobile())
            user.addProperty("psw", UserSession.getToken())
        }
        return Gson().fromJson(user, WapLoginFreeUser::class.java)
    }

    override fun getContext(): Context = application

    override fun goMain() {
        // The application is not an activity context, so NEW_TASK is required to start an activity
        // from it.
        application.startActivity(Intent(application, AQbankMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun getToken(): String = UserSession.getToken()

    override fun openCookie() = true

    override fun showRobot() = false

    override fun toTMall(tbLink: String?) {}
    override fun jsToBookOrderList(context: Context?) {}
    override fun jsToDayPractice(context: Context?) {}
    override fun jumpToClassList(type: Int) {}
    override fun jumpToByType(type: Int, classId: String?) {}
    override fun jumpToChatRobot(type: Int, data: String?) {}
    override fun SJJ_showDialog(activity: Activity?, message: String?, type: Int) {}
}
