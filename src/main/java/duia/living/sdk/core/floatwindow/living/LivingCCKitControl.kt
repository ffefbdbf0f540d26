/*
 * Runs a single process-wide floating window for a live class, shared between the live activity
 * and the rest of the app. init() inflates the window layout and creates the player, the video
 * TextureView and the DocView, and it hooks up listeners. Player, document and surface callbacks
 * are passed on to livingPlayerMergeImpl, which is assigned elsewhere. showFloat() sizes the
 * window and attaches it, removeFloat() detaches it, playerEnd() starts a close countdown, and
 * release() tears everything down. init() must run before showFloat(), and again after release(),
 * because release() sets the player and both views to null.
 */
package duia.living.sdk.core.floatwindow.living

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLivePlayer
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.player.DWBasePlayer
import com.bokecc.sdk.mobile.live.widget.DocView
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ViewClickHelper

import duia.living.sdk.R
import com.evdanix.tool_core.base.DActivity
import duia.living.sdk.core.dialog.LivingFinishCloseDialog
import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.core.floatwindow.impl.LivingPlayerMergeImpl
import duia.living.sdk.core.floatwindow.media.MediaSession
import duia.living.sdk.core.guide.util.ScreenUtils
import duia.living.sdk.core.utils.ForegroundCallbacks
import duia.living.sdk.core.utils.tongji.UmengTJHelper
import duia.living.sdk.living.play.playerkit.IDuiaLivingKit
import duia.living.sdk.living.play.presenter.LivingTongjiPresenter
import duia.living.sdk.living.play.view.LivingActivity

import java.text.NumberFormat

import app.common.AppConfig

import app.utils.StringUtils2

/**
 * The object keeps views and an Activity in static fields, so they stay alive until release() or
 * removeFloat() clears them.
 */
@SuppressLint("StaticFieldLeak")
object LivingCCKitControl {
    /**
     * Root of the inflated window layout; initFloatView() sets its size and passes it to
     * FloatView.
     */
    var view: View? = null
    private var parentCl: ConstraintLayout? = null
    var floatView: FloatView? = null
    /**
     * True from showFloat() until removeFloat(); the foreground listener only attaches or detaches
     * the window while this is set.
     */
    var isOpenFloat: Boolean = false
    /**
     * Whether the window is currently attached; when the close countdown ends, this decides
     * between finishing the activity and showing the close dialog.
     */
    var isShow: Boolean = false
    var fromFloatJump: Boolean = false
    /**
     * Needed by showClosDailog() and finishLivingActivity(); it must be a DActivity or the cast in
     * showClosDailog() throws.
     */
    var livingActivity: Activity? = null
    var currentPlayerType = PlayType.DOC

    var livingPlayerMergeImpl: LivingPlayerMergeImpl? = null
    var mSurfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    var ccLivePlayerView: TextureView? = null
    var ccLiveDocView: DocView? = null
    var player: DWLivePlayer? = null
    var mCloseTimer: CountDownTimer? = null
    private var livingTongjiPresenter: LivingTongjiPresenter? = null

    /**
     * Last size reported by onVideoSizeChanged, used to fit the window to the video; 0 means no
     * size has been reported yet.
     */
    var videoWidth = 0
    var videoHeight = 0

    var floatWindowEnd: AppCompatTextView? = null

    enum class PlayType {
        DOC,
        VIDEO
    }

    fun init() {

        //浮窗view
        view = LayoutInflater.from(AppContextHelper.getContext()).inflate(R.layout.lv_layout_float_window_n, null)
        // Closing tears down playback first and then detaches the window.
        view?.findViewById<AppCompatImageView>(R.id.float_windows_close)?.setOnClickListener {
            release()
            removeFloat()
        }

        floatWindowEnd = view?.findViewById(R.id.float_windows_end)
        parentCl = view?.findViewById(R.id.float_windows_parent_cl)

        player = DWLivePlayer(AppContextHelper.getContext())
        player?.setPlayerEventListener(event)

        ccLivePlayerView = TextureView(AppContextHelper.getContext())
        ccLivePlayerView?.surfaceTextureListener = surfaceTextureListener

        ccLiveDocView = DocView(AppContextHelper.getContext())
        ccLiveDocView?.setScrollable(false)
        ccLiveDocView?.setDocViewListener(onDocViewListener)
        // Starts the document with a white background; the doc listener switches between black and
        // white later.
        DWLive.getInstance().changeDocBackgroundColor("#FFFFFF")


        ForegroundCallbacks.init(AppContextHelper.getContext())
        // Hides the window while the app is in the background and shows it again on return, but
        // only while a float is open.
        ForegroundCallbacks.get().addListener(object : ForegroundCallbacks.Listener {
            override fun onBecameForeground() {
                if (isOpenFloat) {
                    isShow = true
                    floatView?.addToWindow()

                }
            }

            override fun onBecameBackground() {
                if (isOpenFloat) {
                    isShow = false
                    floatView?.removeFromWindow()
                }
            }

        })

    }

    internal fun showClosDailog(impl: IDuiaLivingKit.FinishImpl?) {
        livingActivity?.let {
            // The dialog is skipped if the activity is already destroyed; confirming calls the
            // caller's finish action.
            if (!it.isDestroyed) LivingFinishCloseDialog.getInstance().setContent("确认离开") {
                impl?.finishAction()
            }.show((it as DActivity).supportFragmentManager, "")
        }
    }

    /**
     * Callback type 7 sets a black document background and 8 sets a white one. Every type,
     * including these two, is still forwarded.
     */
    private val onDocViewListener: DocView.DocViewEventListener = DocView.DocViewEventListener { callbackType ->

        when (callbackType) {
            7 -> {
                DWLive.getInstance().changeDocBackgroundColor("#000000")
            }
            8 -> {
                DWLive.getInstance().changeDocBackgroundColor("#FFFFFF")
            }
        }
        livingPlayerMergeImpl?.docLoadCompleteFailedWithIndex(callbackType)

    }


    private val surfaceTextureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureAvailable(surface, width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself, so it stays
        // usable; release() frees whatever mSurfaceTexture holds.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            livingPlayerMergeImpl?.onSurfaceTextureDestroyed(surface)
            return false
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            livingPlayerMergeImpl?.onSurfaceTextureUpdated(surface)
        }
    }

    fun onLoginSuccess(dwLiveListener: LivingPlayOnline) {
        // Posted to the main looper because startPlay() changes view visibility and starts
        // playback.
        Handler(Looper.getMainLooper()).post {
            startPlay(dwLiveListener)
        }
    }

    fun startPlay(dwLiveListener: LivingPlayOnline) {
        // Hides the end notice and cancels any pending close countdown before the stream connects.
        LivingCCKitControl.playerStart()

        // Binds the login listener, doc view and player to the shared DWLive instance; start()
        // must follow this call, not come before it.
        DWLive.getInstance().setDWLivePlayParams(dwLiveListener, AppContextHelper.getContext(), LivingCCKitControl.ccLiveDocView, LivingCCKitControl.player)
        DWLive.getInstance().start()

    }

    private val event: com.bokecc.sdk.mobile.live.player.PlayerEvent = object : com.bokecc.sdk.mobile.live.player.PlayerEvent {
        override fun onBufferSpeed(speed: Float) {
            livingPlayerMergeImpl?.onBufferSpeed(speed)
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            ViewClickHelper.post(1) {
                // Saved so that the next initFloatView() can size the window to the video's aspect
                // ratio.
                videoWidth = width
                videoHeight = height

                livingPlayerMergeImpl?.onVideoSizeChanged(width = width, height = height)
            }

        }

        override fun onPlayStateChange(state: DWBasePlayer.State) {
            ViewClickHelper.post(1) {
                livingPlayerMergeImpl?.onPlayStateChange(state = state)
            }

        }

        override fun onError(errorCode: Int, dwLiveException: DWLiveException) {
            livingPlayerMergeImpl?.onError(errorCode, dwLiveException)
        }

        override fun onPrepared() {
            with(LivingCCKitControl) {
                // The surface is attached only if one was created before preparation finished; a
                // pending close countdown is then cancelled.
                if (surface != null) player?.setSurface(surface)
                livingPlayerMergeImpl?.onPrepared()
                stopTimer()
            }

        }
    }

    /**
     * 按内容类型设置浮窗尺寸并创建浮窗
     */
    private fun initFloatView(view: View) {

        // Any existing window is detached first, so only one FloatView is ever on screen.
        if (floatView != null) {
            removeFloat()
        }
        if (view is TextureView) {
            //视频
            if (videoHeight > 0 && videoWidth > 0) {
                // The height-to-width ratio is built as "0." plus height*100/width. Example:
                // 720x1280 gives 56, so 0.56, and with a 1080-pixel screen the window is 540x302.
                // When the video is at least as tall as it is wide, the ratio stays at 1, which
                // makes a square.
                var proportion = 1F//高/宽
                if (videoHeight < videoWidth) {
                    val format: NumberFormat = NumberFormat.getInstance()
                    format.maximumFractionDigits = 0
                    val s = format.format(videoHeight * 100 / videoWidth)
                    proportion = ("0.$s").toFloat()
                }
                val width = ScreenUtils.getScreenWidth(AppContextHelper.getContext()) / 2
                val height = (width * proportion).toInt()
                LivingCCKitControl.view?.layoutParams = ViewGroup.LayoutParams(width, height)
            } else {
                val width = ScreenUtils.getScreenWidth(AppContextHelper.getContext()) / 2
                // Default 16:10 size using integer division. Example: a 540-pixel width gives
                // 540/16 = 33, times 10, so 330.
                LivingCCKitControl.view?.layoutParams = ViewGroup.LayoutParams(width, (width / 16 * 10))
            }

        } else {
            val width = ScreenUtils.getScreenWidth(AppContextHelper.getContext()) / 2
            LivingCCKitControl.view?.layoutParams = ViewGroup.LayoutParams(width, (width / 16 * 10))
        }


        // The content view goes inside the window layout; removeFloat() takes it out again with
        // removeAllViews().
        parentCl?.addView(view)
        // The start position is StringUtils2.xMax()/yMax() less half the view size; the status bar
        // height is also subtracted from y.
        floatView = FloatView(LivingCCKitControl.view!!, StringUtils2.xMax() - LivingCCKitControl.view?.width!! / 2, StringUtils2.yMax() - LivingCCKitControl.view?.height!! / 2 - ScreenUtils.getStatusBarHeight(AppContextHelper.getContext()))
        setOnClick(object : FloatView.IFloatViewClick {
            override fun onFloatViewClick() {
                removeFloat()
                // The flag lets the relaunched LivingActivity know it was opened from the float;
                // release() resets it.
                fromFloatJump = true
                // NEW_TASK is required because the activity is started from the application
                // context, not from an Activity.
                AppContextHelper.getContext().startActivity(Intent(AppContextHelper.getContext(), LivingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
    }

    fun showFloat(view: View) {
        initFloatView(view)


        // Analytics are skipped for debug builds and when the build type is empty.
        if (AppConfig.getBuildType() != "" && AppConfig.getBuildType() != "debug") {
            UmengTJHelper.tjShowFloatWindow()
        }

        // Views that are neither DocView nor TextureView leave the previous player type in place.
        if (view is DocView) {
            currentPlayerType = PlayType.DOC
        } else if (view is TextureView) {
            currentPlayerType = PlayType.VIDEO

        }


        isOpenFloat = true
        isShow = true
        floatView?.addToWindow()
        // Audio focus is requested here and given up again in removeFloat().
        MediaSession.requestAudioFocus()


        Log.e("RecordCCKitControl", "(showFloat:${Thread.currentThread().stackTrace[2].lineNumber}) 获取焦点")
    }

    fun removeFloat() {

        // The flags are cleared first, so the foreground listener will not attach the window again
        // once it has been removed.
        isOpenFloat = false
        isShow = false

        parentCl?.removeAllViews()

        floatView?.let {
            it.removeAllViews()
        }

        floatView?.removeFromWindow()
        MediaSession.abandonAudioFocus()
    }

    fun release() {
        // Teardown runs in this order: statistics, surface, player, surface texture, doc view,
        // DWLive connection, and then the countdown. After this, init() must run before any new
        // playback.
        cancelStatistics()
        fromFloatJump = false
        livingActivity = null
        surface?.release()
        surface = null
        // The player is paused, stopped and reset before release() is called on it.
        player?.let {
            with(it) {
                pause()
                stop()
                reset()
                release()
            }

        }
        player = null


        mSurfaceTexture?.release()
        mSurfaceTexture = null
        ccLivePlayerView = null



        ccLiveDocView?.let {

            with(it) {
                clearDrawInfo()
                setDocViewListener(null)
                release()

            }
        }
        ccLiveDocView = null

        // Disconnects speaking and stops the session before destroying the shared DWLive instance.
        DWLive.getInstance()?.let {
            it.disConnectSpeak()
            it.stop()
            it.onDestroy()
        }
        stopTimer()


    }

    /**
     * 播放开始，隐藏结束提示
     */
    fun playerStart() {
        floatWindowEnd?.visibility = View.GONE
        stopTimer()
    }

    /**
     * 播放器结束
     */
    fun playerEnd(impl: IDuiaLivingKit.FinishImpl?) {
        floatWindowEnd?.visibility = View.VISIBLE
        startCloseTimer(impl)
    }

    /**
     * 开启关闭倒计时
     */
    fun startCloseTimer(impl: IDuiaLivingKit.FinishImpl?) {
        stopTimer()
        // Runs for 10 minutes (600,000 ms). Its 5-second ticks do nothing, so only onFinish has
        // any effect.
        mCloseTimer = object : CountDownTimer(1000L * 60L * 10L, 5000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // If the window is showing, the activity is finished and everything is released.
                // Otherwise only the player is released and the user is asked to confirm leaving.
                if (isShow) finishLivingActivity()
                else {
                    ViewClickHelper.post(1) {
                        player?.let {
                            with(it) {
                                pause()
                                stop()
                                reset()
                                release()
                            }

                        }
                        // The player is nulled here, so a later release() skips the player step.
                        player = null
                        showClosDailog(impl)

                    }
                }

            }

        }
        mCloseTimer?.start()
    }

    fun finishLivingActivity() {
        // The window is detached before the activity finishes, and release() runs last. release()
        // also nulls livingActivity, so finish() must be called before it.
        removeFloat()
        livingActivity?.finish()
        release()
    }

    fun stopTimer() {
        mCloseTimer?.cancel()
        mCloseTimer = null

    }


    fun startStatistics() {
        // The presenter is created lazily and reused; both tracking calls run on each call to this
        // method.
        if (livingTongjiPresenter == null) {
            livingTongjiPresenter = LivingTongjiPresenter()

        }
        livingTongjiPresenter?.let {
            it.seeLivingTimer()
            it.commingLivingRequestVideo()
        }

    }

    fun cancelStatistics() {
        livingTongjiPresenter?.let {
            it.dofinishRequestViedo()
            it.onDestroy()
        }
        // Setting this to null means the next startStatistics() creates a new presenter.
        livingTongjiPresenter = null
    }


    private fun setOnClick(click: FloatView.IFloatViewClick) {
        // Does nothing if floatView is null, so it must run after the FloatView has been created.
        floatView?.let { it.setFloatViewClickListener(click) }
    }



}
