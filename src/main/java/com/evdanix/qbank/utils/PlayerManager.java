/*
 * Plays one media URL at a time through a single shared ExoPlayer and reports progress, readiness,
 * release and errors to caller-supplied listeners. playVideo either resumes the current URL or
 * resets the player and prepares a new one, after which the analytics listener reacts to
 * playback-state changes. On the first ready state it reports readiness and starts a 500 ms timer
 * that pushes progress on the main thread; on the ended state it resets the player. currentUrl,
 * loading and lastVideoState are shared between these paths and are cleared together by reset,
 * pause and release.
 */
package com.evdanix.qbank.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.analytics.AnalyticsListener;


import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;



public class PlayerManager {
    /**
     * Static so it outlives individual calls; release sets it to null and the next getInstance
     * builds a new one.
     */
    private static SimpleExoPlayer player;
    private static PlayerManager instance;
    private String currentUrl;
    private boolean loading;
    /**
     * -1 means no ready state has been seen since the last pause or reset; the ready handler only
     * reports readiness and starts the timer while it is -1.
     */
    private int lastVideoState = -1;
    private com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory;

    private Disposable progressDisposable;
    private ProgressListener progressListener;
    private StateListener stateListener;
    private ReleaseListener releaseListener;
    private ErrorListener errorListener;

    private PlayerManager() {
    }

    /**
     * If building the player throws, player stays null and the next call tries again.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        if (player == null) {
            try {
                player = new SimpleExoPlayer.Builder(AppContextHelper.getContext()).build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return instance;
    }

    private void play() {
        try {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one timer runs at a time; a live subscription is kept instead of starting a second one.
     */
    private void startProgressTimer() {
        if (progressDisposable == null || progressDisposable.isDisposed()) {
            progressDisposable = io.reactivex.Observable.interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            if (player != null && isPlaying()) {
                                updateProgress();
                            }
                        }
                    });
        }
    }

    /**
     * For example a position of 30000 ms in a 120000 ms item reports progress 250 and 30 seconds;
     * nothing is reported while the duration is unknown or zero.
     */
    private void updateProgress() {
        final int currentPosition = Long.valueOf(player.getCurrentPosition()).intValue();
        int duration = Long.valueOf(player.getDuration()).intValue();
        if (duration > 0) {
            // progress in thousandths of the duration, position in seconds
            final int progress = (int) ((long) currentPosition * 1000 / duration);
            if (progressListener != null) {
                progressListener.onProgress(progress, currentPosition / 1000);
            }
        }
    }

    /**
     * Unlike reset, discards the player instance itself; the listeners stay stored.
     */
    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            loading = false;
            currentUrl = "";
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public boolean isCurrentUrl(String url) {
        return !TextUtils.isEmpty(url) && url.equals(currentUrl);
    }

    /**
     * State 3 is ExoPlayer's ready state, so a URL that is still buffering or paused does not
     * count as playing.
     */
    public boolean isPlayingUrl(String url) {
        return !TextUtils.isEmpty(url) && url.equals(currentUrl) && player != null && player.getPlayWhenReady() && player.getPlaybackState() == 3;
    }


    public void pause() {
        try {
            if (player != null && isPlaying()) {
                player.setPlayWhenReady(false);
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
            // Abandoning a load in progress clears currentUrl, so a later playVideo with the same
            // URL prepares it again instead of waiting.
            if (loading && player != null) {
                loading = false;
                currentUrl = "";
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == 3;
    }


    /**
     * For example progress 500 on a 200000 ms item seeks to 100000 ms; ignored unless currently
     * playing.
     */
    public void seekToProgress(int progress) {
        try {
            if (player != null && isPlaying()) {
                // progress is given in thousandths of the duration
                int seekTo = (int) ((long) Long.valueOf(player.getDuration()).intValue() * progress / 1000);
                player.seekTo(seekTo);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a non-null player; currentUrl is recorded before preparing so the state callbacks
     * can match it.
     */
    public void prepareUrl(String url) {
        currentUrl = url;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        player.setMediaItem(mediaItem);
        player.prepare();
        play();
    }

    public void playVideo(String url, ProgressListener progressListener, StateListener stateListener, ReleaseListener releaseListener, ErrorListener errorListener) {
        APPReflect.closeLivingAndRecord();
        if (dataSourceFactory == null) {
            dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(AppContextHelper.getContext(),
                    Util.getUserAgent(AppContextHelper.getContext(), AppContextHelper.getContext().getPackageName()));
        }
        // An empty URL returns before the stored listeners are replaced, so the previous callbacks
        // stay active.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Switching URLs notifies the previous release listener and stops the player before the
        // new listeners are stored.
        if (!url.equals(currentUrl)) {
            if (this.releaseListener != null) {
                this.releaseListener.onRelease(player);
            }
            reset();
        }
        this.progressListener = progressListener;
        this.stateListener = stateListener;
        this.releaseListener = releaseListener;
        this.errorListener = errorListener;
        // Same URL still loading: keep waiting for the ready callback rather than preparing twice.
        if (loading && url.equals(currentUrl)) {
            return;
        } else if (url.equals(currentUrl)) {
            // Same URL already prepared: resume and report ready with loading false.
            loading = false;
            play();
            if (this.stateListener != null) {
                this.stateListener.onReady(player, loading);
            }
        } else {
            // New URL: report loading true first, then prepare; readiness arrives later through
            // the analytics listener.
            loading = true;
            if (this.stateListener != null) {
                this.stateListener.onReady(player, loading);
            }
            prepareUrl(url);
            // Listeners are added on each fresh load. reset() removes the analytics listener, but
            // the Player.EventListener added below is never removed, so these accumulate.
            player.addAnalyticsListener(analyticsListener);
            player.addListener(new Player.EventListener() {
            });
        }
    }

    /**
     * Shares the manager's fields, so it always reports to the listeners stored by the latest
     * playVideo call.
     */
    private AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
            if (errorListener != null) {
                errorListener.onError(player, null, error);
            }
        }

        @Override
        public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {

            if (playWhenReady) {
                // Runs once per start: lastVideoState is set to 3 below, so later ready events are
                // ignored until a pause or reset puts it back to -1.
                if (playbackState == 3 && lastVideoState == -1) {
                    Log.e("onPlayerStateChanged", "onPlayerStateChanged-----" + playbackState);
                    loading = false;
                    play();
                    if (stateListener != null) {
                        stateListener.onReady(player, loading);
                    }
                    startProgressTimer();
                }
                // State 4 is ExoPlayer's ended state.
                if (playbackState == 4) {
                    if (progressDisposable != null) {
                        progressDisposable.dispose();
                    }
                    if (progressListener != null) {
                        // Reports full progress and then zero so the caller's progress display
                        // finishes and then returns to the start.
                        progressListener.onProgress(1000, Long.valueOf(player.getDuration()).intValue());
                        progressListener.onProgress(0, 0);
                    }
                    reset();
                    if (releaseListener != null) {
                        releaseListener.onRelease(player);
                    }
                }
                lastVideoState = playbackState;
            } else {
                // Any change with playWhenReady false pauses and clears lastVideoState, so the
                // next ready event starts the timer and reports readiness again.
                pause();
                lastVideoState = -1;
            }
            Log.e("onPlayerStateChanged", "lastVideoState---" + lastVideoState);
        }
    };

    /**
     * Does nothing when there is no player; otherwise stops playback but keeps the instance for
     * the next prepareUrl, unlike release.
     */
    public void reset() {
        try {
            if (player != null) {
                player.stop();
                loading = false;
                currentUrl = "";
                lastVideoState = -1;
                player.removeAnalyticsListener(analyticsListener);
                if (releaseListener != null) {
                    releaseListener.onRelease(player);
                }
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * progress is in thousandths of the duration, 0 to 1000.
     */
    public interface ProgressListener {
        void onProgress(int progress, int currentSec);
    }

    public interface StateListener {
        void onReady(SimpleExoPlayer player, boolean loading);
    }

    public interface ReleaseListener {
        void onRelease(SimpleExoPlayer player);
    }

    /**
     * The callback in this class always passes null for error and the ExoPlayer exception as the
     * third argument.
     */
    public interface ErrorListener {
        void onError(SimpleExoPlayer player, IOException error, ExoPlaybackException exception);
    }

}
