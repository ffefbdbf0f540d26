/*
 * Hosts replay playback through the shared RecordCCKitControl. initView sets up the control,
 * registers this page and an error listener, and adds the replay video view. After login, a
 * RecordPlayOnline listener sends exceptions to onLoginFailed on the UI thread.
 */
package duia.living.sdk.record.play.view

import android.os.Bundle
import android.view.View

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

import duia.living.sdk.core.base.basemvp.LivingPlayBaseActivity
import duia.living.sdk.core.floatwindow.impl.RecordPlayerMergeImpl
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl
import duia.living.sdk.core.floatwindow.record.RecordPlayOnline
import duia.living.sdk.record.play.presenter.RecordPresenter

/**
 * 回放页面：播放器与文档由 RecordCCKitControl 持有，视频放在页面的播放区；登录回放成功后开始播放。
 */
class RecordActivity : LivingPlayBaseActivity<RecordPresenter>() {

    /**
     * Kept in a field, so the control holds one listener object for the life of the page. Player
     * errors count as a login failure and are handled on the UI thread.
     */
    private val playerMergeImpl = object : RecordPlayerMergeImpl() {
        override fun onError(i: Int, e: DWLiveException?) {
            runOnUiThread { onLoginFailed() }
        }
    }

    override fun createPresenter() = RecordPresenter()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        RecordCCKitControl.init()
        RecordCCKitControl.recordActivity = this
        RecordCCKitControl.recordPlayerMergeImpl = playerMergeImpl
        // Index 0 puts the video behind any views already in the container.
        playerContainer.addView(RecordCCKitControl.replayVideoView, 0)
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        RecordCCKitControl.onLoginSuccess(object : RecordPlayOnline() {
            override fun onException(exception: DWLiveException?) {
                runOnUiThread { onLoginFailed() }
            }
        })
    }

    override fun onDestroy() {
        // 小窗还开着时播放器留给小窗
        if (!RecordCCKitControl.isOpenFloat) RecordCCKitControl.release()
        super.onDestroy()
    }
}
