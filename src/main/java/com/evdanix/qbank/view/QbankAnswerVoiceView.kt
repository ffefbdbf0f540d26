/*
 * Shows an audio row with a play button, loading spinner, seek bar and elapsed and total times,
 * driven by the shared PlayerManager singleton. bind must be called before any click or
 * startPlayback, because the click handler and every player callback read titleEntity. Player
 * callbacks update the seek bar, times and icons, and write progress and total time back into the
 * bound TitleEntity. Mode 3 with state -1, 2 or 0 is handled apart: dragging is blocked, grey
 * icons are used and a smaller progress is not saved.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.PlayerManager
import com.evdanix.qbank.utils.QbankTimeUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.IOException

class QbankAnswerVoiceView : FrameLayout {
    lateinit var rl_play : RelativeLayout
    lateinit var iv_loading : ImageView
    lateinit var iv_play : ImageView
    lateinit var seekbar : SeekBar
    lateinit var tv_voice_unstar : TextView
    lateinit var tv_voice_progress_time : TextView
    lateinit var tv_voice_total_time : TextView
    lateinit var operatingAnim : Animation
    lateinit var lin : LinearInterpolator
    lateinit var titleEntity : TitleEntity
    /**
     * Whether this entity's URL was already playing when startPlayback ran; onReady reads it to
     * decide whether to seek to the saved progress.
     */
    private var playing : Boolean = false
    var mPaperMode : Int = 0
    var mPaperState : Int = 0
    /**
     * Returned by the seek bar's touch listener, so true swallows touches and blocks dragging. It
     * starts true, so dragging stays blocked until onReady or setBanSliding clears it.
     */
    private var banSliding = true

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context , attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context , attrs: AttributeSet? , defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Attached to this view, so the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_voice_layout , this , true)

        rl_play = findViewById(R.id.rl_play)!!
        iv_loading = findViewById(R.id.iv_loading)!!
        iv_play = findViewById(R.id.iv_play)!!
        seekbar = findViewById(R.id.seekbar)!!
        tv_voice_unstar = findViewById(R.id.tv_voice_unstar)!!
        tv_voice_progress_time = findViewById(R.id.tv_voice_progress_time)!!
        tv_voice_total_time = findViewById(R.id.tv_voice_total_time)!!
        // The linear interpolator keeps the loading rotation at a steady speed.
        operatingAnim = AnimationUtils.loadAnimation(context , R.anim.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin
        bindListeners()
    }

    /**
     * Only stores the values and refreshes no views, so the icons and times change on the next
     * click or player callback.
     */
    fun bind(vo : TitleEntity , paperMode : Int , paperState : Int) {
        this.titleEntity = vo
        this.mPaperMode = paperMode
        this.mPaperState = paperState
    }

    fun setBanSliding(banSliding : Boolean) {
        this.banSliding = banSliding
    }

    private fun bindListeners() {
        // Returning true consumes the touch before the SeekBar sees it.
        seekbar.setOnTouchListener { view, event -> banSliding }
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar? , progress: Int , fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group41))
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
                // Progress uses the 0..1000 scale that onReady sets as the seek bar max, and is
                // saved before seeking so it survives the row being rebound.
                titleEntity.currentProgress = seekBar!!.progress
                PlayerManager.getInstance().seekToProgress(seekBar.progress)
            }
        })
        rl_play.setOnClickListener {
            // In mode 3 with state -1, 2 or 0, a click while this URL is playing is ignored, so
            // playback can't be paused there.
            if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) && PlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                //解析模式下，该音频正在播放时不处理
            } else if(mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) && !TextUtils.isEmpty(titleEntity.desAudio) && titleEntity.currentProgress == 1000){
                //做完题且已播放到结尾时，点击不播放
            }else{
                // Toggles playback: pauses if this URL is playing, otherwise starts it.
                if (PlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                    //播放中暂停
                    PlayerManager.getInstance().pause()
                    iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
                } else {
                    //此处走播放
                    if (NetworkUtils.isConnected()) {
                        startPlayback()
                    } else {
                        Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    fun resetLoadingViews() {
        tv_voice_unstar.visibility = View.GONE
        iv_loading.clearAnimation()
        iv_loading.visibility = View.GONE
    }

    fun showLoading() {
        iv_loading.visibility = View.VISIBLE
        iv_loading.startAnimation(operatingAnim)
    }

    /**
     * Pauses only when the given URL is the one playing, so a row can be stopped without affecting
     * another URL.
     */
    fun stopIfPlaying(url: String) {
        if (PlayerManager.getInstance().isPlayingUrl(url)) {
            PlayerManager.getInstance().pause()
            iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
        }
    }

    /**
     * Unlike stopIfPlaying, this pauses whatever is playing and also hides the loading views.
     */
    fun stopAudio() {
        resetLoadingViews()
        PlayerManager.getInstance().pause()
        iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
    }

    fun startPlayback() {
        // Read before playVideo so it reflects the state before this call.
        playing = PlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)
        PlayerManager.getInstance().playVideo(titleEntity.desAudio, object : PlayerManager.ProgressListener {
            override fun onProgress(progress: Int , time: Int) {
                if (titleEntity == null) {
                    return
                }
                // Updates are dropped unless the shared player's current URL is this entity's, so
                // another row's audio doesn't move this seek bar.
                if (PlayerManager.getInstance().isCurrentUrl(titleEntity.desAudio)) {
                    seekbar.progress = progress
                    tv_voice_progress_time.text = QbankTimeUtils.formatTime(time.toLong(), false)
                    // For example, with 600 recorded and a callback of 400, mode 3 keeps 600;
                    // other modes overwrite it with 400.
                    if ((mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0)) && progress < titleEntity.currentProgress) {
                        //做过题，在解析中显示时，不保存比已记录更小的进度。
                    } else {
                        titleEntity.currentProgress = progress
                    }
                }
            }
        }, object : PlayerManager.StateListener {
            override fun onReady(player: SimpleExoPlayer? , ready : Boolean) {
                // A true flag starts the spinner; the false branch sets up the controls for
                // playback.
                if (ready) {
                    showLoading()
                } else {
                    seekbar.max = 1000
                    resetLoadingViews()
                    tv_voice_progress_time.visibility = View.VISIBLE
                    tv_voice_total_time.visibility = View.VISIBLE

                    // In mode 3 with state -1, 2 or 0, dragging stays banned and the grey stop
                    // icon is shown; otherwise dragging is allowed.
                    if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0)) {
                        banSliding = true
                        iv_play.setImageResource(R.drawable.nqbank_yuyun_stop_huise_daynight)
                    } else {
                        banSliding = false

                        iv_play.setImageResource(R.drawable.nqbank_yuyin_stop_daynighht)
                    }
                    // The duration is in milliseconds, so 95000 becomes 95, which is both
                    // formatted and stored as totalTime.
                    tv_voice_total_time.text = QbankTimeUtils.formatTime(player!!.duration / 1000, false)
                    titleEntity.totalTime = player.duration / 1000
                    // Restores the saved progress only when this URL wasn't already playing, so an
                    // ongoing playback isn't moved back.
                    if (!playing) {
                        val currentProgress = titleEntity.currentProgress
                        PlayerManager.getInstance().seekToProgress(currentProgress)
                    }
                }
            }
        }, object : PlayerManager.ReleaseListener {
            // Restores the play icon, grey in mode 3 with state -1, 2 or 0.
            override fun onRelease(player: SimpleExoPlayer?) {
                resetLoadingViews()
                if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0)) {
                    iv_play.setImageResource(R.drawable.nqbank_yuyun_play_huise_daynight)
                } else {
                    iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
                }
            }
        }, object : PlayerManager.ErrorListener {
            // Every error, whatever its cause, hides the loading views and shows the no-network
            // toast.
            override fun onError(player: SimpleExoPlayer? , ioException: IOException? , playbackException: ExoPlaybackException?) {
                resetLoadingViews()
                Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
            }
        })
    }
}
