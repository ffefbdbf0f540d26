/*
 * Hosts live playback through the shared LivingCCKitControl. initView sets up the control,
 * registers this page and its player view, and starts the init chain with the goods step. After
 * login, a stream start shows the goods image, and stream or player errors go to onLoginFailed.
 * The surface callback gives the player a surface to draw on.
 */
package duia.living.sdk.living.play.view

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.View

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

import duia.living.sdk.core.base.basemvp.LivingPlayBaseActivity
import duia.living.sdk.core.floatwindow.impl.LivingPlayerMergeImpl
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl
import duia.living.sdk.core.floatwindow.living.LivingPlayOnline
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor
import duia.living.sdk.core.helper.init.chain.StateMessage
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.living.play.chain.interceptor.GoodsInterceptor
import duia.living.sdk.living.play.playerkit.IDuiaLivingKit
import duia.living.sdk.living.play.presenter.LivingPresenter

/**
 * 直播页面：播放器与文档由 LivingCCKitControl 持有，视频放在页面的播放区；登录直播间成功后开始播放。
 * 打开时走初始化链(取课程的抖音带货信息)，开播后带货的课程显示商品图(每节课只显示一次)。
 */
class LivingActivity : LivingPlayBaseActivity<LivingPresenter>(), LivingPlayerMergeImpl {

    private var goodsInterceptor: GoodsInterceptor? = null

    override fun createPresenter() = LivingPresenter()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Order matters: the control is set up first, then handed this page, and only then is its
        // player view added at index 0, behind the container's other children.
        LivingCCKitControl.init()
        LivingCCKitControl.livingActivity = this
        LivingCCKitControl.livingPlayerMergeImpl = this
        playerContainer.addView(LivingCCKitControl.ccLivePlayerView, 0)
        goodsInterceptor = GoodsInterceptor(viewBuilder)
        // The chain holds only the goods step and starts synchronously inside initView with a
        // fresh StateMessage.
        DuiaInterceptor.Chain(listOf<DuiaInterceptor>(goodsInterceptor!!)).proceed(StateMessage())
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        LivingCCKitControl.onLoginSuccess(object : LivingPlayOnline(IDuiaLivingKit.FinishImpl { finish() }) {
            override fun onStreamStart() {
                super.onStreamStart()
                // Callbacks can arrive off the main thread, so UI work is posted with
                // runOnUiThread.
                runOnUiThread { showGoods() }
            }

            override fun onException(e: DWLiveException?) {
                runOnUiThread { onLoginFailed() }
            }
        })
    }

    private fun showGoods() {
        val courseId = LVDataTransfer.getInstance().lvData.courseId.toString()
        goodsInterceptor?.let {
            // Both checks key on the course id as a string. Recording it right after loading is
            // what limits the image to one display per course.
            if (it.ifShowGoods(courseId)) {
                it.doLoadGoods()
                it.reTagGoodsShow(courseId)
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        LivingCCKitControl.mSurfaceTexture = surface
        // The surface is stored on the control as well as set on the player; when the player is
        // null, only the stored copy remains.
        LivingCCKitControl.surface = Surface(surface)
        LivingCCKitControl.player?.setSurface(LivingCCKitControl.surface)
    }

    override fun onError(code: Int, e: DWLiveException?) {
        runOnUiThread { onLoginFailed() }
    }

    override fun onDestroy() {
        // 小窗还开着时播放器留给小窗
        if (!LivingCCKitControl.isOpenFloat) LivingCCKitControl.release()
        goodsInterceptor?.destroy()
        super.onDestroy()
    }
}
