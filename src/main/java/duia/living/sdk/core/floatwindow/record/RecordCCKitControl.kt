/*
 * Singleton that owns one CC replay player, its video TextureView and DocView, and a floating
 * window that keeps replay playback visible outside RecordActivity. init builds the views and
 * player and hooks app foreground and background events. Online playback then starts through
 * onLoginSuccess, posted to the main thread, and offline playback through offlineStartPlay; both
 * hand the shared player and doc view to the replay singletons. Player, surface and doc callbacks
 * are forwarded to recordPlayerMergeImpl, while PLAYING also starts statistics and completion
 * shows the end label. showFloat and removeFloat add and remove the window and audio focus, and
 * release tears down the player, surfaces, lists and statistics, so init must run again before the
 * next playback.
 */
package duia.living.sdk.core.floatwindow.record

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.player.DWBasePlayer
import com.bokecc.sdk.mobile.live.player.PlayerEvent
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer
import com.bokecc.sdk.mobile.live.widget.DocView
import com.evdanix.tool_core.helper.AppContextHelper
import com.tencent.mars.xlog.Log
import duia.living.sdk.R
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.core.floatwindow.impl.RecordPlayerMergeImpl
import duia.living.sdk.core.floatwindow.media.MediaSession
import duia.living.sdk.core.guide.util.ScreenUtils
import duia.living.sdk.core.helper.common.LoggerHelper
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.utils.ForegroundCallbacks
import duia.living.sdk.core.utils.LivingJumpAppUtils
import duia.living.sdk.core.utils.ToolUtils
import duia.living.sdk.core.utils.tongji.UmengTJHelper
import duia.living.sdk.living.play.presenter.RecordTongjiPresenter
import duia.living.sdk.record.dg.entity.ChapterInfo
import duia.living.sdk.record.play.view.RecordActivity
import java.text.NumberFormat
import app.common.AppConfig
import tv.danmaku.ijk.media.player.IMediaPlayer
import app.utils.StringUtils2

@SuppressLint("StaticFieldLeak")
object RecordCCKitControl {
    /**
     * Which view the float window was last opened with.
     */
    enum class PlayType {
        DOC,
        VIDEO
    }

    /**
     * Set true when the float window is tapped, just before RecordActivity is launched; reset in
     * release.
     */
    var fromFloatJump = false
    var player: DWReplayPlayer? = null
    var surface: Surface? = null
    /**
     * Kept across view re-attachments so the same texture is reused (see
     * onSurfaceTextureAvailable); released and cleared only in release.
     */
    var mSurfaceTexture: SurfaceTexture? = null
    var replayVideoView: TextureView? = null
    var replayDocView: DocView? = null
    var recordPlayerMergeImpl: RecordPlayerMergeImpl? = null
    /**
     * Set by showFloat from the class of the view it is given.
     */
    var currentPlayerType: PlayType = PlayType.DOC
    var floatView: FloatView? = null
    /**
     * Inflated float window layout; initFloatView sets its size and hands it to FloatView as the
     * window content.
     */
    var view: View? = null
    var floatWindowEnd: AppCompatTextView? = null
    private var parentCl: ConstraintLayout? = null
    /**
     * isShow follows whether the window is on screen, while isOpenFloat marks the float as open
     * and gates the foreground and background handling set up in init.
     */
    var isShow = false
    var isOpenFloat: Boolean = false
    var recordActivity: Activity? = null
    /**
     * Last size from onVideoSizeChanged; while either is zero, initFloatView uses the doc-sized
     * window even for video.
     */
    var videoWidth = 0
    var videoHeight = 0
    var chatEntities: ArrayList<DuiaChatMessage>? = null
    var listChatTime: ArrayList<String>? = null
    var recordTongjiPresenter: RecordTongjiPresenter? = null
    var iMediaPlayer: IMediaPlayer? = null
    var speed: Float = 1.0f
    var chapterList: ArrayList<ChapterInfo> = ArrayList()
    /**
     * Must run after init so player and replayDocView are non-null when handed to the online
     * replay.
     */
    private fun onlineStartPlay(online: RecordPlayOnline) {

        DWLiveReplay.getInstance().setReplayParams(
            online,
            AppContextHelper.getAppContext(),
            player,
            replayDocView
        )
        DWLiveReplay.getInstance().start()
    }

    /**
     * 播放器状态处理
     */
    private var playerEvent: PlayerEvent = object : PlayerEvent {

        override fun onPlayStateChange(state: DWBasePlayer.State?) {
            when (state) {
                DWBasePlayer.State.PLAYING -> {
                    // offlineInfoTag is true after init, so the first PLAYING starts statistics
                    // and hides the end label; startStatistics builds a presenter only when none
                    // exists, so repeated PLAYING states do not stack presenters.
                    if (offlineInfoTag) {
                        //开始统计
                        LoggerHelper.e(
                            "accept>>[integer]>>开始统计",
                            "",
                            false,
                            "回放RecordCCKitControl>>行数:${Thread.currentThread().stackTrace[2].lineNumber}"
                        )
                        startStatistics()
                        playerStart()

                    }

                    // The tag is cleared only for these two actions; otherwise every later PLAYING
                    // re-enters the block above.
                    if (LVDataTransfer.getInstance().lvData.containAction(256) || LVDataTransfer.getInstance().lvData.containAction(128)) {
                        offlineInfoTag = false
                    }
                }
                DWBasePlayer.State.PREPARING, DWBasePlayer.State.BUFFERING -> {

                }
                else -> {

                }
            }
            // Forwarded for every state, after the local handling above.
            recordPlayerMergeImpl?.onPlayStateChange(state)
        }

        override fun onError(code: Int, dwLiveException: DWLiveException?) {
            recordPlayerMergeImpl?.onError(code, dwLiveException)
        }

        override fun onBufferUpdate(percent: Int) {
        }

        override fun onPrepared() {

            LoggerHelper.e(
                "onPreparedListener",
                "",
                false,
                "回放>>行数:${Thread.currentThread().stackTrace[2].lineNumber}"
            )
            recordPlayerMergeImpl?.onPrepared()
        }

        override fun onCompletion() {
            // Shows the end label on the float window before the merge impl handles completion.
            playerEnd()
            recordPlayerMergeImpl?.onCompletion()

        }

        override fun onSeekComplete() {

            recordPlayerMergeImpl?.onSeekComplete()

        }

        override fun onVideoSizeChanged(width: Int, height: Int) {

            // Stored for initFloatView, which sizes the video window from this ratio.
            videoWidth = width
            videoHeight = height
            recordPlayerMergeImpl?.onVideoSizeChanged(width, height)

        }

        override fun onBufferSpeed(bufferSpeed: Float) {

        }
    }
    var offlineInfoTag: Boolean = true

    /**
     * Shows the end label; playerStart hides it again, and removeFloat calls playerStart so a
     * reopened window starts without it. Neither does anything until init has found the label.
     */
    fun playerEnd() {
        Log.e(
            "回放",
            "(playerEnd:${Thread.currentThread().stackTrace[2].lineNumber}) playerEnd"
        )
        if (floatWindowEnd != null) {
            floatWindowEnd?.visibility = View.VISIBLE
        }
    }

    fun playerStart() {

        if (floatWindowEnd != null) {
            floatWindowEnd?.visibility = View.GONE
        }
    }

    /**
     * 离线播放
     */
    fun offlineStartPlay(offlineFilePath: String, recordLocalReplayImpl: RecordPlayOffline) {

        // The offline replay reads from the directory ToolUtils.getUnzipDir returns for the file
        // path and draws into the shared player and doc view, so init must have run.
        DWLiveLocalReplay.getInstance().setReplayParams(
            recordLocalReplayImpl, player, replayDocView,
            ToolUtils.getUnzipDir(offlineFilePath)
        )
        DWLiveLocalReplay.getInstance().start()
    }

    private var surfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                LoggerHelper.e(
                    "onSurfaceTextureAvailable",
                    "",
                    false,
                    "回放>>行数:${Thread.currentThread().stackTrace[2].lineNumber}"
                )
                // If a texture was saved earlier, it is put back into the new TextureView so the
                // player keeps drawing on the Surface it already holds; a Surface is created and
                // given to the player only when none is saved.
                if (mSurfaceTexture != null) {
                    replayVideoView?.setSurfaceTexture(mSurfaceTexture!!)
                } else {
                    mSurfaceTexture = surfaceTexture
                    surface = Surface(surfaceTexture)
                    player?.setSurface(surface)
                }
                recordPlayerMergeImpl?.onSurfaceTextureAvailable(surfaceTexture, width, height)

                // onPrepared is fired here as well as from the player, so the merge impl can act
                // once a surface exists.
                recordPlayerMergeImpl?.onPrepared()
            }

            override fun onSurfaceTextureSizeChanged(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                recordPlayerMergeImpl?.onSurfaceTextureSizeChanged(surfaceTexture, width, height)

            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {

                // Returning false tells TextureView not to release the texture, which keeps
                // mSurfaceTexture usable for the next attach; with no merge impl the result is
                // false.
                return recordPlayerMergeImpl?.onSurfaceTextureDestroyed(surfaceTexture) == true
            }


            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

                recordPlayerMergeImpl?.onSurfaceTextureUpdated(surfaceTexture)

            }
        }


    /**
     * 文档事件监听
     */
    private val onDocViewListener = DocView.DocViewEventListener { callbackType ->
        if (callbackType == 7) {
            // Types 7 and 8 switch the doc background to black or white; every type, these two
            // included, is then passed on to the merge impl.
            DWLiveReplay.getInstance().changeDocBackgroundColor("#000000")
        } else if (callbackType == 8) {
            DWLiveReplay.getInstance().changeDocBackgroundColor("#FFFFFF")
        }

        recordPlayerMergeImpl?.docLoadCompleteFailedWithIndex(callbackType)

    }

    /**
     * 初始化悬浮窗
     */
    private fun initFloatView(view: View) {
        // Any earlier window is removed first so only one FloatView exists at a time.
        if (floatView != null) removeFloat()
        val width: Float
        // Video path: the height ratio is height/width as a two-digit fraction. For 1280x720,
        // 720*100/1280 = 56, formatted to "0.56"; portrait or square video uses 1.
        if (view is TextureView && videoHeight > 0 && videoWidth > 0) {
            if (videoHeight < videoWidth) {
                val nt = NumberFormat.getInstance()
                nt.maximumFractionDigits = 0
                width = ("0." + (nt.format((videoHeight * 100 / videoWidth).toLong()))).toFloat()
            } else {
                width = 1F
            }

            // Named height but used as the window width: half the screen width, e.g. 540 on a 1080
            // px screen, so a 0.56 ratio gives a window 302 px tall.
            val height = ScreenUtils.getScreenWidth(AppContextHelper.getAppContext()) / 2
            val video = (height * width).toInt()

            this@RecordCCKitControl.view?.layoutParams = ViewGroup.LayoutParams(height, video)
            Log.e("ViewGroup.LayoutParams", "(ViewGroup.LayoutParams111:${Thread.currentThread().stackTrace[2].lineNumber})")
            Log.e("RecordCCKitControl", "(initFloatView:${Thread.currentThread().stackTrace[2].lineNumber}) video=${video}")
        } else {
            // Doc or unsized video: half the screen width by a 16:10 height in integer steps, e.g.
            // 540/16 = 33, times 10 = 330.
            val height = ScreenUtils.getScreenWidth(AppContextHelper.getAppContext()) / 2
            this@RecordCCKitControl.view?.layoutParams = ViewGroup.LayoutParams(
                height,
                height / 16 * 10
            )
            Log.e("ViewGroup.LayoutParams", "(ViewGroup.LayoutParams222:${Thread.currentThread().stackTrace[2].lineNumber})")
            Log.e("RecordCCKitControl", "(initFloatView:${Thread.currentThread().stackTrace[2].lineNumber}) doc=${height / 16 * 10}")

            // The passed view is sized too; its layoutParams must already be set, or the !!
            // throws.
            view.layoutParams!!.width = height
            view.layoutParams!!.height = height / 16 * 10
        }
        // Places the video or doc view inside the float layout's container.
        parentCl?.addView(view)
        // The start position is StringUtils2.xMax/yMax minus half the float layout's current size,
        // with the status bar height also subtracted vertically.
        floatView = FloatView(
            this@RecordCCKitControl.view!!,
            StringUtils2.xMax() - (this@RecordCCKitControl.view?.width!! / 2),
            (StringUtils2.yMax() - (this@RecordCCKitControl.view?.height!! / 2) - ScreenUtils.getStatusBarHeight(
                AppContextHelper.getAppContext()
            ))
        )

        floatView?.setFloatViewClickListener(object : FloatView.IFloatViewClick {
            override fun onFloatViewClick() {
                // Tapping the window closes it and reopens RecordActivity; FLAG_ACTIVITY_NEW_TASK
                // is needed because the start comes from the application context. fromFloatJump is
                // set before the launch.
                removeFloat()
                fromFloatJump = true
                AppContextHelper.getAppContext().startActivity(
                    Intent(
                        AppContextHelper.getAppContext(),
                        RecordActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        })
    }


    /**
     * 登录回调
     */
    fun onLoginSuccess(myDWLiveReplayListener: RecordPlayOnline) {

        // Posted to the main looper, so the start runs on the UI thread whichever thread the login
        // callback arrives on.
        Handler(Looper.getMainLooper()).post(Runnable {
            onlineStartPlay(myDWLiveReplayListener)
        })

    }

    /**
     * 初始化
     */
    fun init() {
        // Re-arms the statistics start in onPlayStateChange for the new session.
        offlineInfoTag = true
        var inflate =
            LayoutInflater.from(AppContextHelper.getAppContext())
                .inflate(R.layout.lv_layout_float_window_n, null)
        view = inflate
        val view = this@RecordCCKitControl.view?.findViewById<AppCompatImageView>(R.id.float_windows_close)
        // Close button releases the player and state first, then removes the window.
        view?.setOnClickListener {
            release()
            removeFloat()
        }
        floatWindowEnd =
            this@RecordCCKitControl.view?.findViewById(R.id.float_windows_end)
        parentCl =
            this@RecordCCKitControl.view?.findViewById(R.id.float_windows_parent_cl)
        // Each init creates fresh doc and video views and a new player; the player gets
        // playerEvent and is registered with the online replay singleton.
        replayDocView = DocView(AppContextHelper.getAppContext())
        //关闭ppt页面滑动
        replayDocView?.isScrollable = false
        replayDocView?.setDocViewListener(onDocViewListener)
        replayVideoView = TextureView(AppContextHelper.getAppContext())
        replayVideoView?.surfaceTextureListener = surfaceTextureListener
        player =
            DWReplayPlayer(
                AppContextHelper.getAppContext()
            )
        player!!.setPlayerEvent(playerEvent)

        val instance = DWLiveReplay.getInstance()
        instance?.setReplayPlayer(player)

        ForegroundCallbacks.init(AppContextHelper.getAppContext())
        // While the float is open, going to background pauses the player and takes the window off
        // screen, and coming back resumes both; with the float closed, nothing happens.
        ForegroundCallbacks.get().addListener(object : ForegroundCallbacks.Listener {
            override fun onBecameBackground() {
                if (isOpenFloat) {
                    if (player != null) {
                        player!!.pause()
                    }
                    isShow = false
                    if (floatView != null) {
                        floatView!!.removeFromWindow()
                    }
                }
            }

            override fun onBecameForeground() {
                if (isOpenFloat) {
                    if (player != null) {
                        player!!.resume()
                    }
                    isShow = true
                    if (floatView != null) {
                        floatView!!.addToWindow()
                    }
                }
            }
        })

    }

    /**
     * 显示悬浮窗
     */
    fun showFloat(view: View) {
        // Must come first: it creates floatView, which addToWindow below uses.
        initFloatView(view)
        // Analytics is reported only when the build type is neither empty nor debug.
        if (AppConfig.getBuildType() != "" && AppConfig.getBuildType() != "debug") {
            UmengTJHelper.tjShowFloatWindow()
        }
        // Any other view type leaves currentPlayerType unchanged.
        if (view is DocView) {
            currentPlayerType = PlayType.DOC
        } else if (view is TextureView) {
            currentPlayerType = PlayType.VIDEO
        }
        isOpenFloat = true
        this@RecordCCKitControl.isShow = true
        floatView?.addToWindow()
        // Audio focus is taken here and given up in removeFloat.
        MediaSession.requestAudioFocus()
        Log.e("回放", "(showFloat:${Thread.currentThread().stackTrace[2].lineNumber}) 获取焦点")
    }

    /**
     * 移除悬浮窗
     */
    fun removeFloat() {
        // Hides the end label so the next window opens without it.
        playerStart()
        Log.e("回放", "(removeFloat:${Thread.currentThread().stackTrace[2].lineNumber}) removefloat")
        isOpenFloat = false
        this@RecordCCKitControl.isShow = false
        // Detaching the video or doc view lets the next initFloatView add it again, since Android
        // refuses a view that still has a parent.
        parentCl?.removeAllViews()
        floatView?.removeAllViews()
        floatView?.removeFromWindow()
        MediaSession.abandonAudioFocus()
    }

    /**
     * 开始统计
     */
    fun startStatistics() {
        // One presenter at a time, built with the current player, so init must have run;
        // cancelStatistics nulls it so a later PLAYING can start a new one.
        if (recordTongjiPresenter == null) {
            Log.e(
                "回放",
                "(startStatistics:${Thread.currentThread().stackTrace[2].lineNumber}) 开始统计"
            )
            recordTongjiPresenter = RecordTongjiPresenter(player)
            recordTongjiPresenter?.let {
                it.seeLivingTimer()
                it.commingRecordRequestVideo()
            }
        }
    }

    /**
     * 停止统计
     */
    fun cancelStatistics() {
        Log.e(
            "回放",
            "(cancelStatistics:${Thread.currentThread().stackTrace[2].lineNumber}) 结束统计"
        )
        recordTongjiPresenter?.onDestroy()
        recordTongjiPresenter = null
    }

    /**
     * Finishes the activity, then removes the window, then releases the player; init must run
     * again before the next playback.
     */
    fun finishRecordActivity() {
        Log.e(
            "回放",
            "(finishRecordActivity:${Thread.currentThread().stackTrace[2].lineNumber}) finishRecordActivity"
        )
        recordActivity?.finish()
        removeFloat()
        release()
    }

    /**
     * Replaces the doc view with a new one set up the same way as in init and hands it to the
     * online replay.
     */
    fun reloadDocView() {
        replayDocView = DocView(AppContextHelper.getAppContext())
        //关闭ppt页面滑动
        replayDocView?.isScrollable = false
        replayDocView?.setDocViewListener(onDocViewListener)
        DWLiveReplay.getInstance().setReplayDocView(replayDocView)
    }

    /**
     * 回收
     */
    fun release() {

        // Statistics stop before the player is released, because the presenter was built on that
        // player.
        cancelStatistics()
        fromFloatJump = false
        recordActivity = null
        chatEntities?.clear()
        listChatTime?.clear()
        chapterList.clear()
        chatEntities = null
        listChatTime = null
        // Surface and texture are released before the player; clearing mSurfaceTexture makes the
        // next onSurfaceTextureAvailable create a new Surface.
        surface?.release()
        mSurfaceTexture?.release()
        mSurfaceTexture = null
        if (player != null) {
            player!!.pause()
            player!!.release()
        }
        // With action 256 the local replay singleton is destroyed, otherwise the online one.
        if (LVDataTransfer.getInstance().lvData.containAction(256)) {
            DWLiveLocalReplay.getInstance()?.onDestroy()
        } else {
            DWLiveReplay.getInstance()?.onDestroy()
        }

        player = null
        replayDocView?.let {
            it.clearDrawInfo()
            it.release()
        }
        replayDocView = null
        replayVideoView = null
        // Also resets the tickOver flag and countdown timer kept in LivingJumpAppUtils.
        LivingJumpAppUtils.tickOver = false
        LivingJumpAppUtils.destroyCountDownTimer()
    }
}
