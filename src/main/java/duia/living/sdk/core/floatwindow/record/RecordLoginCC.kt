/*
 * Builds a CC replay login from the lesson data currently held in LVDataTransfer and starts it on
 * the DWLiveReplay singleton. The given listener receives the login result. startLoginCC does a
 * plain login. autoPlayNext first stops the running replay and then logs in again with the same
 * fields. Both methods read lvData at the moment they are called, so they play whichever lesson it
 * describes then. Any change to the fields filled in one method must be copied to the other.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.evdanix.tool_core.helper.AppContextHelper
import com.tencent.mars.xlog.Log
import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

object RecordLoginCC : BaseLoginCC() {
    fun startLoginCC(listener: DWLiveReplayLoginListener) {
        val loginType = LivingUtils.getCCLoginType(AppContextHelper.getContext())
        val viewerName: String
        val viewerToken: String
        // If the username is empty after subStrNull, the default nickname from ChatResourceManager
        // is used. Otherwise the raw username is used, not the subStrNull result.
        viewerName =
            if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") ChatResourceManager.DEFAULTNICKNAME else LVDataTransfer.getInstance().lvData.username
        // The token source depends on the CC login type. Type "2" uses getViewerToken from
        // BaseLoginCC; any other value uses lvData.play_pass. Either result passes through
        // subStrNull.
        viewerToken = StringUtils.subStrNull(if ("2" == loginType) getViewerToken() else LVDataTransfer.getInstance().lvData.play_pass)
        val loginInfo = ReplayLoginInfo()
        loginInfo.userId = "YOUR_CC_USER_ID" //用户ID
        loginInfo.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) liveId=${LVDataTransfer.getInstance().lvData.vodccLiveId}")
        loginInfo.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) recordId=${LVDataTransfer.getInstance().lvData.vodccRecordId}")
        // The CC room id is taken from lvData.vodPlayUrl.
        loginInfo.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) roomId=${LVDataTransfer.getInstance().lvData.vodPlayUrl}")
        loginInfo.viewerName = viewerName //参与者name
        loginInfo.viewerToken = viewerToken
        // Login parameters and the listener are registered before startLogin, which uses them.
        DWLiveReplay.getInstance().setLoginParams(listener, loginInfo)
        DWLiveReplay.getInstance().startLogin()
    }

    fun autoPlayNext(listener: DWLiveReplayLoginListener) {
        // The current replay is stopped before logging in again, so the next lesson's login
        // replaces it.
        DWLiveReplay.getInstance().stop()
        val loginType = LivingUtils.getCCLoginType(AppContextHelper.getContext())
        val viewerName: String
        val viewerToken: String
        viewerName =
            if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") ChatResourceManager.DEFAULTNICKNAME else LVDataTransfer.getInstance().lvData.username
        viewerToken = StringUtils.subStrNull(if ("2" == loginType) getViewerToken() else LVDataTransfer.getInstance().lvData.play_pass)
        val loginInfo = ReplayLoginInfo()
        loginInfo.userId = "YOUR_CC_USER_ID" //用户ID
        loginInfo.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        loginInfo.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        loginInfo.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        loginInfo.viewerName = viewerName //参与者name
        loginInfo.viewerToken = viewerToken
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 liveId = ${loginInfo.liveId}")
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 recordId = ${loginInfo.recordId}")
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 roomId = ${loginInfo.roomId}")
        DWLiveReplay.getInstance().setLoginParams(listener, loginInfo)
        DWLiveReplay.getInstance().startLogin()
    }
}
