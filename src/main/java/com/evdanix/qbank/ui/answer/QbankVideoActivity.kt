/*
 * Plays one video inside a 16:9 frame, using the URL that VideoViewModel loads for the videoId
 * extra and falling back to the localPath extra when no URL arrives. The base activity hooks read
 * the extras, bind the views, register videoListObserver and ask the view model to load; the
 * observer then hands the chosen source to QbankVideoView. Playback starts only when the user taps
 * the start button, after a network check. The activity implements MediaControl, so
 * QbankMediaController drives the player through the delegating methods here. While the screen is
 * resumed, a one-second timer counts viewing time and posts it as a sticky EventBus event on
 * pause.
 */
package com.evdanix.qbank.ui.answer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.ui.answer.viewmodel.VideoViewModel
import com.evdanix.qbank.view.NotWifiDialog
import com.evdanix.qbank.view.videoview.QbankMediaController
import com.evdanix.qbank.view.videoview.QbankVideoView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

class QbankVideoActivity : QbankBaseActivity(),
    MediaPlayer.OnPreparedListener,
    QbankMediaController.MediaControl {
    private var videoId: String? = null
    private lateinit var localPath: String
    private var paperMode = 0 // 试卷模式
    private var paperState = 0 // 试卷状态
    private var notWifiDialog: NotWifiDialog? = null
    private var mediaController: QbankMediaController? = null
    private var orientationListener: OrientationEventListener? = null
    private lateinit var mVideoViewModel: VideoViewModel
    lateinit var recodefinidh_starplay: ImageView
    lateinit var img_recoderfinishBack: RelativeLayout
    lateinit var fl_videoView_parent: RelativeLayout
    private var videoView: QbankVideoView? = null
    private var cancelPlayText: TextView? = null
    private var againPlay4gText: TextView? = null

    /** 是否在onPrepared后开始播放 */
    private var startOnPrepared: Boolean = false
    override fun getLayoutId(): Int = R.layout.nqbank_activity_playvideo
    override fun initDataBeforeView(savedInstanceState: Bundle?) {
        // playState is set through the class rather than an instance, so it is shared state; it is
        // reset before anything else so each screen starts from the controller's initial state.
        QbankMediaController.playState = 0
        videoId = intent.getStringExtra("videoId")
        val local_v_path = intent.getStringExtra("localPath")
        // A missing or empty extra becomes "", so the lateinit property is always assigned, and
        // the observer's isEmpty check rejects the local source.
        localPath = if (null != local_v_path && local_v_path.isNotEmpty()) local_v_path else ""
        // 试卷模式
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0)
        // 试卷状态
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", 0)
    }

    override fun initView(view: View?) {
        img_recoderfinishBack = findViewById(R.id.img_recoderfinishBack)!!
        videoView = findViewById<View>(R.id.videoView_finish) as QbankVideoView
        fl_videoView_parent = findViewById(R.id.fl_videoView_parent)!!
        recodefinidh_starplay = findViewById(R.id.recodefinidh_starplay)!!
        videoView?.setOnPreparedListener(this)
        mediaController = QbankMediaController(this)
        videoView?.setOnCompletionListener {
            onPlayCompleted(
                it
            )
        }
        //初始化 流量播放的
        notWifiDialog = NotWifiDialog(
            this,
            R.layout.nqbank_dialog_notwifiplay
        )
        againPlay4gText = notWifiDialog!!.contentView?.findViewById<View>(R.id.text_againplay4g) as TextView
        cancelPlayText = notWifiDialog?.contentView?.findViewById<View>(R.id.text_cancelplay1) as TextView
    }

    override fun initListener() {
        //监听设备方向
        listenOrientation()
        img_recoderfinishBack.setOnClickListener(onClickListener)
        recodefinidh_starplay.setOnClickListener(onClickListener)
        cancelPlayText?.setOnClickListener(onClickListener)
        againPlay4gText?.setOnClickListener(onClickListener)
    }

    override fun initOther() {

    }

    override fun initDataAfterView() {
        // The division is integer and happens first, so the height is truncated: a 1080 px width
        // gives 1080/16 = 67, then 67*9 = 603 rather than 607.5.
        val videoHeight = ScreenUtils.getScreenWidth() / 16 * 9

        //宽高设置
        val videoParams =
            RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), videoHeight)
        // -1 is RelativeLayout.TRUE, so the frame is centred in its parent.
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        fl_videoView_parent.layoutParams = videoParams
        //得到 url
        mVideoViewModel.loadVideos(videoId!!)
    }

    override fun onPause() {
        super.onPause()
        // The controller's toggle is used instead of videoView.pause(), so its play state stays in
        // step, and it is pinned visible so the user sees the paused state on return.
        if (videoView != null && videoView!!.isPlaying) {
            mediaController?.doPauseResume()
            mediaController?.show(Integer.MAX_VALUE)
        }
        // The timer stops while the screen is hidden. elapsedSeconds is not reset, so each posted
        // value is the total for this activity instance across every resume.
        timerDisposable?.dispose()
        // 发布播放时间
        EventBus.getDefault().postSticky(QbankVideoTimerEvent(elapsedSeconds))
    }

    override fun onResume() {
        super.onResume()
        // 开始计时
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        disableOrientationListener()
        videoView?.release()
        videoView = null
    }

    override fun onPrepared(player: MediaPlayer?) {
        // The controller is attached to the frame each time the player prepares, because it needs
        // a prepared player behind the MediaControl calls.
        Log.e("QbankVideoActivity", "onPrepared")
        mediaController?.setMediaPlayer(this)
        mediaController?.setAnchorView(findViewById<View>(R.id.fl_videoView_parent) as ViewGroup)
        mediaController?.show();
        // The Wi-Fi start path sets this flag before the source is ready. Clearing it means only
        // that one prepare starts playback by itself; later prepares only show the controller.
        if (startOnPrepared) {
            startOnPrepared = false
            if (videoView != null && !videoView!!.isPlaying) {
                mediaController?.doPauseResume()
                mediaController?.show(Integer.MAX_VALUE)
            }
        }
    }

    override fun canPause(): Boolean {
        // This and the following MediaControl methods give neutral answers (false or 0) once
        // onDestroy has set videoView to null, so the controller can still call them without a
        // crash.
        return if (null != videoView) videoView!!.canPause() else false
    }

    override fun canSeekBackward(): Boolean {
        return if (null != videoView) videoView!!.canSeekBackward() else false
    }

    override fun canSeekForward(): Boolean {
        return if (null != videoView) videoView!!.canSeekForward() else false
    }

    /**
     * Buffer progress is always reported as 0.
     */
    override fun getBufferPercentage(): Int {
        return 0
    }

    override fun getCurrentPosition(): Int {
        return if (null != videoView) videoView!!.currentPosition else 0
    }

    override fun getDuration(): Int {
        return if (null != videoView) videoView!!.duration else 0
    }

    override fun isPlaying(): Boolean {
        return if (null != videoView) videoView!!.isPlaying
        else false
    }

    override fun pause() {
        Log.e("QbankVideoActivity", "pause")
        if (videoView != null && videoView!!.isPlaying) {
            videoView?.pause()
        }
    }


    override fun seekTo(position: Int) {
        if (null != videoView) videoView!!.seekTo(position)
    }

    override fun start() {
        Log.e("QbankVideoActivity", "start")
        if (videoView == null) {
            showToast("播放失败，请重试一次")
            return
        }
        // This closes the progress dialog that the Wi-Fi start path opens, hides the start button,
        // and shows the back button again, which was hidden when playback was requested.
        dismissProgressDialog()
        recodefinidh_starplay.visibility = View.GONE
        videoView?.start()
        img_recoderfinishBack.visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses the same truncated 16:9 sizing as initDataAfterView.
            val videoHeight = ScreenUtils.getScreenWidth() / 16 * 9

            //宽高设置
            val videoParams =
                RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), videoHeight)
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            fl_videoView_parent.layoutParams = videoParams
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val sreenWidth = ScreenUtils.getScreenWidth()
            val sreenHeight = ScreenUtils.getScreenHeight()
            //屏幕宽高比大于16:9时,按高度算出16:9的宽度
            val params: ViewGroup.LayoutParams = fl_videoView_parent.getLayoutParams()
            // A 2400x1080 landscape screen has a ratio of 2.22, which is above 1.78, so the width
            // becomes 1080*16/9 = 1920 and the frame stays 16:9. A 1920x1200 screen has a ratio of
            // 1.6, so the frame takes the full width and height.
            if (sreenWidth * 1.0 / sreenHeight > 16 * 1.0 / 9) {
                params.width = sreenHeight * 16 / 9
            } else {
                params.width = sreenWidth
            }
            params.height = sreenHeight //强制全屏
            fl_videoView_parent.setLayoutParams(params)
        }
    }

    override fun initViewModel(): QbankBasePresenter? {
        // The observer is registered with this activity as its lifecycle owner, so updates arrive
        // only while the activity is started and stop at destroy.
        mVideoViewModel = ViewModelProviders.of(this).get(VideoViewModel::class.java)
        //界面观察者模式
        mVideoViewModel.videoListLiveData
            .observe(this, videoListObserver)
        return mVideoViewModel
    }

    private fun listenOrientation() {
        orientationListener =
            object : OrientationEventListener(this) {
                override fun onOrientationChanged(orientation: Int) {
                    //不开启 重力感应
                    try {
                        // A value of 0 means the user has turned auto-rotate off, and the current
                        // orientation is kept. If the setting is missing, the exception is printed
                        // and the code goes on as if rotation were allowed.
                        if (Settings.System.getInt(
                                baseContext.contentResolver,
                                Settings.System.ACCELEROMETER_ROTATION
                            ) == 0
                        ) {
                            return
                        }
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                    }

                    //开启了重力感应
                    if (orientation >= 0 && orientation <= 60 || orientation >= 300 || orientation >= 150 && orientation <= 210) {//竖屏
                        Log.e("qbankVideoPlay","por")
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    } else if (orientation > 60 && orientation < 150 || orientation > 210 && orientation < 300) {//横屏
                        Log.e("qbankVideoPlay","lan")
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                }
            }
        // The listener stays enabled until disableOrientationListener runs in onDestroy.
        orientationListener!!.enable()
    }

    /**
     * 视频播放数据
     */
    private val videoListObserver =
        Observer<List<VideoEntity>> { videoEntityList ->
            if (null != videoEntityList) {
                // The first entry is the source. A null or empty list leaves playUrl at its
                // previous value, which is "" on the first load.
                if (videoEntityList.size > 1) {
                    // 比较器对任意两项都返回0,顺序保持不变
                    Collections.sort(
                        videoEntityList,
                        Comparator<VideoEntity> { _, _ -> 0 })
                    //将集合排序
                    playUrl = videoEntityList[0].playurl
                    Log.e("videoUrl", "pathUrl:" + playUrl)
                } else if (videoEntityList.isNotEmpty()) {
                    playUrl = videoEntityList[0].playurl
                }
                // A remote URL takes priority. The local file is given to the player only if it
                // exists and is non-empty, but playUrl still takes the path, so the start button
                // does not report an error.
                if (!StringUtils.isEmpty(playUrl)) {//线上视频
                    videoView?.setVideoURI(Uri.parse(playUrl))
                } else if (!StringUtils.isEmpty(localPath)) {//本地视频
                    playUrl = localPath
                    val file = File(playUrl)
                    if (file.exists() && file.length() > 0) {
                        videoView?.setVideoURI(Uri.fromFile(file))
                    }
                }
            }
        }

    /**
     * This is the chosen source. The start and mobile-data paths in handleClick refuse to play
     * while it is empty.
     */
    private var playUrl = ""
    var onClickListener: View.OnClickListener =
        View.OnClickListener { v -> handleClick(v) }

    /**
     * The cancel check is separate from the chain below, but it matches a different id, so at most
     * one branch acts per click.
     */
    private fun handleClick(v: View) {
        if (v.id == R.id.text_cancelplay1) {   //取消4g播放
            notWifiDialog?.dismiss()
        }
        if (v.id == R.id.img_recoderfinishBack) {
            videoView?.pause()
            mediaController?.hide()
            this@QbankVideoActivity.finish()
        } else if (v.id == R.id.recodefinidh_starplay) {
            if (NetworkUtils.isConnected()) {
                if (NetworkUtils.isWifiConnected()) {//在wifi下
                    if (!StringUtils.isEmpty(playUrl)) {
                        Log.e("QbankVideoActivity", "recodefinidh_starplay")
                        img_recoderfinishBack.visibility = View.GONE
                        showProgressDialog()
                        // The source may still be preparing. The toggle is requested now, and
                        // startOnPrepared repeats the start from onPrepared if the player is not
                        // yet playing by then.
                        startOnPrepared = true
                        mediaController?.doPauseResume()
                        mediaController?.show(Integer.MAX_VALUE)
                        recodefinidh_starplay.visibility = View.GONE
                    } else {
                        showToast("播放出错了")
                    }
                } else {//在4g 下
                    // Any connected network other than Wi-Fi is treated as mobile data and asks
                    // for confirmation through the dialog.
                    notWifiDialog?.show()
                }
            } else {
                showToast(getString(R.string.qbank_no_network))
            }
        } else if (v.id == R.id.text_againplay4g) {
            // The confirmed mobile-data path toggles playback directly, without the progress
            // dialog or startOnPrepared.
            notWifiDialog?.dismiss()
            if (!StringUtils.isEmpty(playUrl)) {
                img_recoderfinishBack.visibility = View.GONE
                mediaController?.doPauseResume()
                mediaController?.show(Integer.MAX_VALUE)
                recodefinidh_starplay.visibility = View.GONE
            } else {
                showToast("播放出错了")
            }
        }
    }

    /**
     * This is kept so that onPause can stop the interval that startTimer creates on each resume.
     */
    var timerDisposable: Disposable? = null
    var elapsedSeconds = 0

    /**
     * 开启计时
     */
    fun startTimer() {
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    timerDisposable = d
                }

                override fun onNext(value: Long) {
                    elapsedSeconds += 1
                }


                override fun onError(e: Throwable) {
                    TODO("not implemented")
                }


                override fun onComplete() {

                }

            })

    }

    /**
     * 播放完毕,调用控件的结束方法
     * @param mp
     */
    private fun onPlayCompleted(mp: MediaPlayer?) {
        // Completion is forwarded so the controller can switch itself to its finished state.
        mediaController?.onPlayFinished()
    }

    /**
     * 关闭方向感应
     */
    private fun disableOrientationListener() {
        // Disabling stops the sensor callbacks, which would otherwise keep changing
        // requestedOrientation.
        if (orientationListener != null) {
            orientationListener!!.disable()
        }
    }
}
