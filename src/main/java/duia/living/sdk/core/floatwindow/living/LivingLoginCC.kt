/*
 * Builds the CC live login parameters from the shared transfer data and starts the SDK login.
 * customUa packs VIP status, a public/live flag, device level, IMEI and app type into a JSON
 * string. startLoginCC records a start time, picks the viewer name and credential, fills a
 * LoginInfo and hands it, with the caller's listener, to DWLive. setDWLiveLoginParams runs before
 * startLogin, so the listener and LoginInfo are in place when login begins. Each call re-reads the
 * shared data instead of caching it.
 */
package duia.living.sdk.core.floatwindow.living

import android.text.TextUtils

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.evdanix.tool_core.helper.AppContextHelper
import com.google.gson.Gson

import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.init.LivingCreater
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.widget.stk.STKCoreHelper
import duia.living.sdk.living.play.bean.CCLoginMsgBean

import device.DeviceInfo2

import app.utils.StringUtils2

object LivingLoginCC :BaseLoginCC(){
    /**
     * 获取CC登录相关信息
     */
    private val customUa: String
        get() {
            val lev:Int  = DeviceInfo2.getDeviceLevel(AppContextHelper.getContext())
            val ccLoginMsgBean = CCLoginMsgBean()
            var userVip = false
            var liveFlag = ""
            val data = LVDataTransfer.getInstance().lvData
            // Action 512 sets the VIP flag; the same check decides name cleaning in startLoginCC.
            if (data != null && data.containAction(512)) {
                userVip = true
            }
            // Action 1 takes priority over action 2: with both set, liveFlag is "public", and with
            // neither it stays empty.
            if (data != null && data.containAction(1)) {
                liveFlag = "public"
            } else if (data != null && data.containAction(2)) {
                liveFlag = "live"
            }
            // The flag is serialized as 1 or 0 rather than as a boolean.
            ccLoginMsgBean.userVip = if (userVip) 1 else 0

            ccLoginMsgBean.platform = 1
            ccLoginMsgBean.liveFlag = liveFlag
            ccLoginMsgBean.level = lev
            ccLoginMsgBean.imeiCode = StringUtils2.getImei(AppContextHelper.getContext())
            ccLoginMsgBean.appType = LivingCreater.getInstance().appType
            // A new Gson instance turns the bean into JSON; for example, a VIP user with action 1
            // gives userVip 1, liveFlag "public" and platform 1, plus the device fields.
            return Gson().toJson(ccLoginMsgBean)
        }


    /**
     * 开始登录CC直播
     * @param dwLiveLoginListener 监听器
     */
    fun startLoginCC(dwLiveLoginListener: DWLiveLoginListener) {
        // Records the play-start time before any login work begins.
        STKCoreHelper.getInstance().setStartPlayTime()
        val ViewerCustomUa = customUa
        // A null or empty play_pass becomes "", so a non-null string is always available for the
        // fallback credential.
        val playingPass: String =if (TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().play_pass)){
            ""
        }else{
            LVDataTransfer.getInstance().getLvData().play_pass
        }
        /**
         * 观看者昵称：VIP用户去掉昵称中的VIP标记，无昵称时使用默认昵称
         */
        val loginInfo = LoginInfo()
        var token: String?=null
        // If subStrNull reduces the username to "", the default nickname is used and also written
        // back to the shared data, so later readers see it.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username) != "") {
            if (LVDataTransfer.getInstance().getLvData().containAction(512)) {
                // For VIP users the VIP marker is removed from the name shown to CC;
                // String.replace strips every occurrence, not just the first.
                if (LVDataTransfer.getInstance().getLvData().username.contains(ChatResourceManager.VIP)) {
                    val name = LVDataTransfer.getInstance().getLvData().username.replace(ChatResourceManager.VIP, "")
                    loginInfo.viewerName = name
                } else {
                    loginInfo.viewerName = LVDataTransfer.getInstance().getLvData().username
                    LVDataTransfer.getInstance().getLvData().username = LVDataTransfer.getInstance().getLvData().username
                }
            } else {
                loginInfo.viewerName = LVDataTransfer.getInstance().getLvData().username
            }
        } else {
            loginInfo.viewerName = ChatResourceManager.DEFAULTNICKNAME
            LVDataTransfer.getInstance().getLvData().username = ChatResourceManager.DEFAULTNICKNAME
        }

        // 登录类型为"2"且有token时用token登录，否则用播放密码
        if ("2" == LivingUtils.getCCLoginType(AppContextHelper.getContext()) && !TextUtils.isEmpty(getViewerToken().also { token = it })) {
            loginInfo.viewerToken = token
        } else {
            loginInfo.viewerToken = playingPass
        }
        loginInfo.viewerCustomUa = ViewerCustomUa
        // The room id comes from the data's liveId, and the group id is passed on unchanged.
        loginInfo.groupId = LVDataTransfer.getInstance().getLvData().groupId
        loginInfo.roomId = LVDataTransfer.getInstance().getLvData().liveId
        loginInfo.userId = "YOUR_CC_USER_ID"
        DWLive.getInstance().setDWLiveLoginParams(dwLiveLoginListener, loginInfo)
        DWLive.getInstance().startLogin()
    }
}
