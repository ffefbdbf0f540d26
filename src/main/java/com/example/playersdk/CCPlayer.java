/*
 * Plays one video through Android's MediaPlayer on this SurfaceView and exposes it to a
 * MediaController. A player is built only once both a URI and a live surface exist, so setVideoURI
 * and surfaceCreated each call openVideo, and whichever comes second does the work. Preparation is
 * asynchronous: the prepared callback applies a queued seek, starts playback, shows the controller
 * and only then sets prepared. That flag gates start, pause, seekTo and getBufferPercentage, while
 * the state field gates touch handling.
 */
package com.example.playersdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.IOException;

public class CCPlayer extends SurfaceView implements MediaController.MediaPlayerControl {

	private Context context;

	private SurfaceHolder surfaceHolder = null;

	private MediaPlayer mediaPlayer = null;

	private String videoPath;

	private Uri videoUri;

	private MediaController mediaController;

	private MediaPlayer.OnPreparedListener onPreparedListener;

	private MediaPlayer.OnCompletionListener onCompletionListener;

	private MediaPlayer.OnErrorListener onErrorListener;

	private int bufferPercent;

	private boolean looping = false;

	/**
	 * Milliseconds requested before preparation; onPrepared applies values above 0 and then clears
	 * the field.
	 */
	private int seekPosition;
	/**
	 * 播放源是否已经准备
	 */
	private boolean prepared;
	/**
	 * isInPlaybackState treats PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as playable.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPAREING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private int state = STATE_IDLE;

	/**
	 * Cached milliseconds, filled in onPrepared or by getDuration; -1 when there is no player.
	 */
	private int duration;

	public CCPlayer(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		initPlayer();
	}

	public CCPlayer(Context context, AttributeSet attrs) {
		// The three-argument constructor already calls initPlayer.
		this(context, attrs, 0);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
	}

	public CCPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		initPlayer();
	}

	@SuppressWarnings("deprecation")
	private void initPlayer() {
		getHolder().addCallback(surfaceCallback);
		// Deprecated and ignored on newer Android, but older versions need this type for
		// MediaPlayer output on a SurfaceView.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		state = STATE_IDLE;
		requestFocus();
	}

	@SuppressWarnings("unused")
	public void setVideoPath(String path){
		videoPath = path;
		setVideoURI(Uri.parse(videoPath));
	}

	public void setVideoURI(Uri uri) {
		videoUri = uri;
		// If the surface does not exist yet, this returns early and surfaceCreated starts loading
		// later.
		openVideo();
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// With the player gone, start and pause do nothing and seekTo only queues a position
			// until openVideo runs again.
			mediaPlayer.release();
			state = STATE_IDLE;
			state = STATE_IDLE;
			mediaPlayer = null;
		}
	}

	/**
	 * Initialize player object to play a video from designated uri.
	 * 
	 * 
	 */
	@SuppressLint("NewApi")
	private void openVideo() {
		if (videoUri == null || surfaceHolder == null) {
			return;
		}

		// The previous player is released first, so the view holds at most one MediaPlayer.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		try {
					mediaPlayer = new MediaPlayer();

			// Listeners are attached before prepareAsync so the prepared event reaches
			// preparedListener.
			attachListeners();
			bufferPercent = 0;
			prepared = false;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			state = STATE_PREPAREING;
			mediaPlayer.prepareAsync();
			attachController();
		} catch (IOException | IllegalArgumentException ex) {
			state = STATE_ERROR;
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}

	}

	private void attachListeners() {
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	/**
	 * Start playing the video.
	 * 
	 */
	public void start() {
		// Does nothing until onPrepared sets prepared, even from inside an outside onPrepared
		// listener; playback starts there on its own anyway.
		if (mediaPlayer != null & prepared) {
			mediaPlayer.start();
			state = STATE_PLAYING;
		}
	}

	/**
	 * Pause playing.
	 * 
	 */
	public void pause() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.pause();
			state = STATE_PAUSED;
		}
	}

	/**
	 * A cached positive value is returned without asking the player again.
	 */
	public int getDuration() {
		if (mediaPlayer != null) {
			if (duration > 0) {
				return duration;
			}

			duration = mediaPlayer.getDuration();
			return duration;
		} else {
			duration = -1;
			return duration;
		}

	}

	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Example: seekTo(5000) before preparation is stored, then onPrepared seeks to 5000 ms before
	 * starting.
	 */
	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		} else {
			seekPosition = msec;
		}
	}

	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/**
	 * Define if the media player can pause.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	/**
	 * 0 until prepared, then the last percent reported to bufferingListener.
	 */
	public int getBufferPercentage() {
		if (mediaPlayer != null && prepared) {
			return bufferPercent;
		}
		return 0;
	}

	public void setMediaController(MediaController mediaController) {
		// Attaching waits for a player; openVideo calls attachController again once one exists.
		if (this.mediaController != null) {
			this.mediaController.hide();
		}
		this.mediaController = mediaController;
		attachController();
	}

	private void attachController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			mediaController.setAnchorView(this);
			mediaController.setEnabled(true);
		}
	}

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Storing the holder first passes openVideo's surface check, so a URI set earlier
			// starts loading now.
			surfaceHolder = holder;
			openVideo();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Nothing to do here.
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The player is released together with the surface, and the next surfaceCreated
			// reopens the same URI.
			surfaceHolder = null;
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	};

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		public void onPrepared(MediaPlayer mp) {
			// prepared is still false while the outside listener runs, so a seekTo made there is
			// queued and applied just below.
			state = STATE_PREPARED;

			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mediaPlayer);
			}

			if (seekPosition > 0) {
				mediaPlayer.seekTo(seekPosition);
				seekPosition = 0;
			}

			mediaPlayer.start();
			// looping is read only here, so setLooping takes effect at the next preparation.
			mediaPlayer.setLooping(looping);

			if (mediaController != null) {
				mediaController.show();
			}

			prepared = true;

			duration = mediaPlayer.getDuration();
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		public void onCompletion(MediaPlayer mp) {
			state = STATE_PLAYBACK_COMPLETED;

			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mediaPlayer);
			}
		}
	};

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		public boolean onError(MediaPlayer mp, int what, int extra) {
			state = STATE_ERROR;
			if (onErrorListener != null) {
				if (onErrorListener.onError(mediaPlayer, what, extra)) {

				}
			}
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener; the outside listener's result is not used.
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercent = percent;
		}
	};

	/**
	 * Whether the player state is a valid playback status?
	 */
	private boolean isInPlaybackState() {
		return (mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPAREING);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the touch event unconsumed.
		if (isInPlaybackState() && mediaController != null) {
			toggleController();
		}

		return false;
	}

	/**
	 * When the screen is clicked, the controller status is toggled.
	 */
	private void toggleController() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}
}
