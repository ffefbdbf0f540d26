/*
 * Keeps all playback state in one instance: a player, the url it belongs to, whether it is
 * prepared, and the progress listener. play() sets them, and stop() clears them together.
 * isCurrent and isPlaying let callers tell their url apart from the one loaded now, and a
 * main-looper Handler drives the progress ticks.
 */
package com.evdanix.qbankbase.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

/**
 * The analysis audio of the question pages: one MediaPlayer shared by all pages, playing one url at a time.
 * play() reports onPrepared(player, true) while the url loads and onPrepared(player, false) once it plays,
 * then the progress every half second until it completes, fails, is paused or stopped.
 */
public class AudioPlayer {

    public interface ProgressListener {
        /** progress: percent played; position: ms played. */
        void onProgress(int progress, int position);
    }

    public interface PreparedListener {
        /** isLoading: true while the audio loads, false once it has started. */
        void onPrepared(MediaPlayer mp, boolean isLoading);
    }

    public interface CompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface ErrorListener {
        void onError(MediaPlayer mp, int what, int extra);
    }

    /**
     * Progress tick in milliseconds.
     */
    private static final int PROGRESS_INTERVAL = 500;
    private static AudioPlayer instance;

    /**
     * Main looper, so progress reaches listeners on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String currentUrl;
    /**
     * True only between onPrepared and stop(); getDuration and isPlaying are only asked then.
     */
    private boolean prepared;
    private ProgressListener progressListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself as soon as playback ends or is paused.
            if (player != null && prepared && player.isPlaying()) {
                int duration = player.getDuration();
                int position = player.getCurrentPosition();
                if (progressListener != null) {
                    // Example: 50000 ms played of 200000 gives 50000 * 100 / 200000 = 25; a
                    // duration of 0 or less reports 0.
                    progressListener.onProgress(duration > 0 ? position * 100 / duration : 0, position);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Stops what plays now and plays url. */
    public void play(String url, ProgressListener progressListener, final PreparedListener preparedListener,
                     final CompletionListener completionListener, final ErrorListener errorListener) {
        // Stopping first releases the previous player and drops its progress listener, so only one
        // url ever plays.
        stop();
        if (TextUtils.isEmpty(url)) {
            if (errorListener != null) {
                // An empty url fails at once with no player, and nothing is current afterwards.
                errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        // Set before loading, so isCurrent is true while the audio loads, though isPlaying stays
        // false until it is prepared.
        currentUrl = url;
        this.progressListener = progressListener;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                m.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared(m, false);
                }
                // Ticks begin only now, once start() has run.
                handler.post(progressTask);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                // stop() runs before the callback, so the callback sees nothing current and gets a
                // player that has already been released.
                stop();
                if (completionListener != null) {
                    completionListener.onCompletion(m);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                stop();
                if (errorListener != null) {
                    errorListener.onError(m, what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // The loading report goes out before prepareAsync, on the caller's thread. setDataSource
        // throws IOException for an unreadable source and runtime exceptions for bad arguments or
        // state; both end as MEDIA_ERROR_UNKNOWN.
        try {
            mp.setDataSource(url);
            if (preparedListener != null) {
                preparedListener.onPrepared(mp, true);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
            if (errorListener != null) {
                errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** True while url is the audio loaded, playing or paused. */
    public boolean isCurrent(String url) {
        return currentUrl != null && currentUrl.equals(url);
    }

    public boolean isPlaying(String url) {
        // currentUrl and player are set and cleared together, so a true isCurrent means player is
        // non-null here.
        return isCurrent(url) && prepared && player.isPlaying();
    }

    public void pause() {
        // There is no resume: play() on the same url releases the paused player and starts over
        // from the beginning.
        handler.removeCallbacks(progressTask);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        // Idempotent: with no player it only resets the fields.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        currentUrl = null;
        progressListener = null;
    }
}
