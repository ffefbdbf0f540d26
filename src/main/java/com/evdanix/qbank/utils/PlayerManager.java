package com.evdanix.qbank.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.h1_2;
import com.google.android.exoplayer2.i1_2;
import com.google.android.exoplayer2.j1_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.s1_2;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.s0_2;
import com.google.android.exoplayer2.x0_2;
import com.google.android.exoplayer2.x1_2;

import hi.h_2;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ji.z_2;

import yg.c1_2;

public class PlayerManager {
    private static s1_2 player;
    private static PlayerManager instance;
    private String currentUrl;
    private boolean loading;
    private int lastVideoState = -1;
    private com.google.android.exoplayer2.upstream.c_2 dataSourceFactory;

    private Disposable progressDisposable;
    private ProgressListener progressListener;
    private StateListener stateListener;
    private ReleaseListener releaseListener;
    private ErrorListener errorListener;

    private PlayerManager() {
    }

    /**
     * Lazily creates both the singleton and the shared player. If player creation throws, the
     * instance is still returned with a null player, so callers that use the player directly can
     * fail later.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        // The player is static and is set to null by release(), so the next getInstance() call
        // builds a fresh one.
        if (player == null) {
            try {
                player = new s1_2.b_2(AppContextHelper.getContext()).x();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return instance;
    }

    private void play() {
        try {
            if (player != null) {
                player.B0(true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void startProgressTimer() {
        // Only one interval runs at a time; a new one is created only after the previous one was
        // disposed.
        if (progressDisposable == null || progressDisposable.isDisposed()) {
            // Ticks every 500 ms but reports only while playing, so the timer can keep running
            // through buffering without sending stale positions.
            progressDisposable = io.reactivex.l_2.interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(go.a_2.a())
                    .observeOn(wn.a_2.a()).subscribe(new yn.g_2<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            // Player may have been released between ticks, hence the null check on
                            // every tick.
                            if (player != null && isPlaying()) {
                                updateProgress();
                            }
                        }
                    });
        }
    }

    private void updateProgress() {
        // Position and duration are cut to int milliseconds, which holds up to about 24 days of
        // media before overflow.
        final int currentPosition = Long.valueOf(player.getCurrentPosition()).intValue();
        int duration = Long.valueOf(player.o0()).intValue();
        // A zero or unknown duration skips the callback entirely, so no division by zero and no
        // progress is reported before the length is known.
        if (duration > 0) {
            // progress in thousandths of the duration, position in seconds
            final int progress = (int) ((long) currentPosition * 1000 / duration);
            if (progressListener != null) {
                progressListener.onProgress(progress, currentPosition / 1000);
            }
        }
    }

    /**
     * Fully tears down the player; after this, the manager must be fetched again through
     * getInstance() before playing.
     */
    public void release() {
        try {
            if (player != null) {
                player.x();
                player.w0();
                player = null;
            }
            loading = false;
            // Clearing the url makes the next playVideo with any url take the fresh-load path.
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

    public boolean isPlayingUrl(String url) {
        // Same test as isPlaying() plus a url match: state 3 with play-when-ready set.
        return !TextUtils.isEmpty(url) && url.equals(currentUrl) && player != null && player.p0() && player.r0() == 3;
    }


    public void pause() {
        try {
            if (player != null && isPlaying()) {
                player.B0(false);
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
            // A pause during the initial load abandons that load: the url is cleared so a later
            // playVideo with the same url prepares it again instead of resuming.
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
        return player != null && player.p0() && player.r0() == 3;
    }


    public void seekToProgress(int progress) {
        try {
            if (player != null && isPlaying()) {
                // progress is given in thousandths of the duration
                int seekTo = (int) ((long) Long.valueOf(player.o0()).intValue() * progress / 1000);
                player.u(seekTo);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes the player is non-null; it stores the url before preparing so isCurrentUrl already
     * matches while loading.
     */
    public void prepareUrl(String url) {
        currentUrl = url;
        x0_2 mediaItem = x0_2.b(Uri.parse(url));
        player.v(mediaItem);
        player.v0();
        play();
    }

    /**
     * Three paths: an empty url does nothing; the url currently loading is ignored; the url
     * already loaded resumes; any other url resets and prepares from scratch.
     */
    public void playVideo(String url, ProgressListener progressListener, StateListener stateListener, ReleaseListener releaseListener, ErrorListener errorListener) {
        APPReflect.closeLivingAndRecord();
        // The data source factory is created once and kept, even across player releases.
        if (dataSourceFactory == null) {
            dataSourceFactory = new com.google.android.exoplayer2.upstream.c_2(AppContextHelper.getContext(),
                    s0_2.c0(AppContextHelper.getContext(), AppContextHelper.getContext().getPackageName()));
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Switching url notifies the previous release listener before the listeners are replaced,
        // so the old owner learns it lost the player.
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
        // Listeners are replaced even when the call returns early, so the latest caller receives
        // the callbacks for a load already in progress.
        if (loading && url.equals(currentUrl)) {
            return;
        } else if (url.equals(currentUrl)) {
            loading = false;
            play();
            if (this.stateListener != null) {
                this.stateListener.onReady(player, loading);
            }
        } else {
            loading = true;
            if (this.stateListener != null) {
                this.stateListener.onReady(player, loading);
            }
            prepareUrl(url);
            // Listeners are added on each fresh load. reset() removes the analytics listener, but
            // the Player.e_2 listener added below is never removed, so these accumulate.
            player.d0(analyticsListener);
            player.h0(new Player.e_2() {
                @Override
                public void C(int width, int height) {
                    ji.l_2.b(this, width, height);
                }

                @Override
                public void D(int repeatMode) {
                    i1_2.m(this, repeatMode);
                }

                @Override
                public void F(ExoPlaybackException error) {
                }

                @Override
                public void G(boolean isLoading) {
                    i1_2.c(this, isLoading);
                }

                @Override
                public void H() {
                    i1_2.o(this);
                }

                @Override
                public void N(Player player, Player.d_2 events) {
                    i1_2.b(this, player, events);
                }

                @Override
                public void Q(boolean playWhenReady, int playbackState) {
                    i1_2.l(this, playWhenReady, playbackState);
                }

                @Override
                public void R(TrackGroupArray trackGroups, h_2 trackSelections) {
                    i1_2.s(this, trackGroups, trackSelections);
                }

                @Override
                public void T(int width, int height, int unappliedRotationDegrees,
                              float pixelWidthHeightRatio) {
                    ji.l_2.c(this, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

                @Override
                public void W(x1_2 timeline, Object manifest, int reason) {
                    i1_2.r(this, timeline, manifest, reason);
                }

                @Override
                public void X(x0_2 mediaItem, int reason) {
                    i1_2.f(this, mediaItem, reason);
                }

                @Override
                public void a(boolean shuffleModeEnabled) {
                    com.google.android.exoplayer2.audio.e_2.a(this, shuffleModeEnabled);
                }


                @Override
                public void b(z_2 videoSize) {
                    ji.l_2.d(this, videoSize);
                }

                @Override
                public void b0(boolean playWhenReady, int reason) {
                    i1_2.h(this, playWhenReady, reason);
                }

                @Override
                public void d(h1_2 playbackParameters) {
                    i1_2.i(this, playbackParameters);
                }

                @Override
                public void e(Player.f_2 oldPosition, Player.f_2 newPosition, int reason) {
                    i1_2.n(this, oldPosition, newPosition, reason);
                }

                @Override
                public void f(int state) {
                    i1_2.j(this, state);
                }

                @Override
                public void g(boolean isPlaying) {
                    i1_2.e(this, isPlaying);
                }

                @Override
                public void i(List cues) {
                    i1_2.p(this, cues);
                }

                @Override
                public void i0(DeviceInfo deviceInfo) {
                    ah.a_2.a(this, deviceInfo);
                }

                @Override
                public void k(Player.b_2 commands) {
                    i1_2.a(this, commands);
                }

                @Override
                public void k0(boolean isLoading) {
                    i1_2.d(this, isLoading);
                }

                @Override
                public void l(x1_2 timeline, int reason) {
                    i1_2.q(this, timeline, reason);
                }

                @Override
                public void m(int repeatMode) {

                }

                @Override
                public void o(MediaMetadata metadata) {
                    i1_2.g(this, metadata);
                }

                @Override
                public void r(Metadata metadata) {
                    j1_2.b(this, metadata);
                }

                @Override
                public void s(int audioSessionId, boolean skipSilenceEnabled) {
                    ah.a_2.b(this, audioSessionId, skipSilenceEnabled);
                }

                @Override
                public void v() {
                    ji.l_2.a(this);
                }

                @Override
                public void x(List cues) {
                    j1_2.a(this, cues);
                }
            });
        }
    }

    private AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void A(a_2 eventTime, boolean isLoading, int loadType) {
            c1_2.K(this, eventTime, isLoading, loadType);
        }

        @Override
        public void B(a_2 eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            c1_2.c0(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void C(a_2 eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            c1_2.i0(this, eventTime, format, decoderReuseEvaluation);
        }

        @Override
        public void D(a_2 eventTime, Exception audioCodecError) {
            c1_2.a0(this, eventTime, audioCodecError);
        }

        @Override
        public void E(a_2 eventTime, int audioSessionId) {
            c1_2.X(this, eventTime, audioSessionId);
        }

        @Override
        public void F(a_2 eventTime) {
            c1_2.T(this, eventTime);
        }

        @Override
        public void G(a_2 eventTime, x0_2 mediaItem, int reason) {
            c1_2.H(this, eventTime, mediaItem, reason);
        }

        @Override
        public void H(a_2 eventTime, TrackGroupArray trackGroups, h_2 trackSelections) {
            c1_2.Y(this, eventTime, trackGroups, trackSelections);
        }

        @Override
        public void I(a_2 eventTime) {
            c1_2.u(this, eventTime);
        }

        @Override
        public void J(a_2 eventTime) {
            c1_2.s(this, eventTime);
        }

        @Override
        public void K(a_2 eventTime, ExoPlaybackException error) {
            if (errorListener != null) {
                errorListener.onError(player, null, error);
            }
        }

        @Override
        public void L(a_2 eventTime, zg.f_2 counters) {
            c1_2.e0(this, eventTime, counters);
        }

        @Override
        public void M(a_2 eventTime, int trackType, long totalLoadTimeMs,
                      long totalBytesLoaded) {
            c1_2.l(this, eventTime, trackType, totalLoadTimeMs, totalBytesLoaded);
        }

        @Override
        public void N(a_2 eventTime, int width, int height, int unappliedRotationDegrees,
                      float pixelWidthHeightRatio) {
            c1_2.j0(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        @Override
        public void O(a_2 eventTime, int rendererIndex,
                      Format format) {
            c1_2.p(this, eventTime, rendererIndex, format);
        }

        @Override
        public void P(a_2 eventTime) {
            c1_2.S(this, eventTime);
        }

        @Override
        public void Q(a_2 eventTime, int trackType, String decoderName,
                      long initializationDurationMs) {
            c1_2.o(this, eventTime, trackType, decoderName, initializationDurationMs);
        }

        @Override
        public void R(a_2 eventTime, int repeatMode) {
            c1_2.P(this, eventTime, repeatMode);
        }

        @Override
        public void S(a_2 eventTime) {
            c1_2.x(this, eventTime);
        }

        @Override
        public void T(a_2 eventTime, zg.f_2 counters) {
            c1_2.e(this, eventTime, counters);
        }

        @Override
        public void U(a_2 eventTime, h1_2 playbackParameters) {
            c1_2.L(this, eventTime, playbackParameters);
        }

        @Override
        public void V(a_2 eventTime, int trackType, long totalLoadTimeMs, long totalBytesLoaded) {
            c1_2.k(this, eventTime, trackType, totalLoadTimeMs, totalBytesLoaded);
        }

        @Override
        public void W(a_2 eventTime, String decoderName, long initializedTimestampMs,
                      long initializationDurationMs) {
            c1_2.c(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void X(a_2 eventTime) {
            c1_2.O(this, eventTime);
        }

        @Override
        public void Y(a_2 eventTime, zg.f_2 counters) {
            c1_2.f0(this, eventTime, counters);
        }

        @Override
        public void Z(a_2 eventTime, Format format) {
            c1_2.g(this, eventTime, format);
        }

        @Override
        public void a(a_2 eventTime, vh.h_2 loadEventInfo, vh.i_2 mediaLoadData) {
            c1_2.D(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void a0(a_2 eventTime) {
            c1_2.r(this, eventTime);
        }

        @Override
        public void b(a_2 eventTime, vh.h_2 loadEventInfo, vh.i_2 mediaLoadData, IOException error, boolean wasCanceled) {
            c1_2.E(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        @Override
        public void b0(a_2 eventTime, z_2 videoSize) {
            c1_2.k0(this, eventTime, videoSize);
        }

        @Override
        public void c(a_2 eventTime, int trackType, zg.f_2 counters) {
            c1_2.m(this, eventTime, trackType, counters);
        }

        @Override
        public void c0(a_2 eventTime, boolean isPlaying) {
            c1_2.B(this, eventTime, isPlaying);
        }

        @Override
        public void d(a_2 eventTime, String tag) {
            c1_2.d0(this, eventTime, tag);
        }

        @Override
        public void d0(a_2 eventTime, Exception cause) {
            c1_2.a(this, eventTime, cause);
        }

        @Override
        public void e(a_2 eventTime, long totalProcessingDelayUs, int videoFrameProcessingOffsetCount) {
            c1_2.g0(this, eventTime, totalProcessingDelayUs, videoFrameProcessingOffsetCount);
        }

        @Override
        public void e0(a_2 eventTime, Player.f_2 oldPosition, Player.f_2 newPosition, int reason) {
            c1_2.Q(this, eventTime, oldPosition, newPosition, reason);
        }

        @Override
        public void f(a_2 eventTime, int state) {
            c1_2.v(this, eventTime, state);
        }

        @Override
        public void f0(a_2 eventTime, String decoderName) {
            c1_2.d(this, eventTime, decoderName);
        }

        @Override
        public void g(a_2 eventTime, Exception audioSinkError) {
            c1_2.w(this, eventTime, audioSinkError);
        }

        @Override
        public void g0(a_2 eventTime, String decoderName, long initializationDurationMs) {
            c1_2.b0(this, eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void h(a_2 eventTime) {
            c1_2.t(this, eventTime);
        }

        @Override
        public void h0(a_2 eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            c1_2.h(this, eventTime, format, decoderReuseEvaluation);
        }

        @Override
        public void i(a_2 eventTime, int state) {
            c1_2.N(this, eventTime, state);
        }

        @Override
        public void i0(a_2 eventTime, vh.i_2 mediaLoadData) {
            c1_2.Z(this, eventTime, mediaLoadData);
        }

        @Override
        public void j(a_2 eventTime, boolean isLoading) {
            c1_2.G(this, eventTime, isLoading);
        }

        @Override
        public void j0(a_2 eventTime, Object output, long renderTimeMs) {
            c1_2.R(this, eventTime, output, renderTimeMs);
        }

        @Override
        public void k(a_2 eventTime, MediaMetadata mediaMetadata) {
            c1_2.I(this, eventTime, mediaMetadata);
        }

        @Override
        public void k0(a_2 eventTime, List cues) {
            c1_2.V(this, eventTime, cues);
        }

        @Override
        public void l(a_2 eventTime, zg.f_2 counters) {
            c1_2.f(this, eventTime, counters);
        }

        @Override
        public void l0(a_2 eventTime, boolean lowMemory) {
            c1_2.A(this, eventTime, lowMemory);
        }

        @Override
        public void m(a_2 eventTime, vh.i_2 mediaLoadData) {
            c1_2.q(this, eventTime, mediaLoadData);
        }

        @Override
        public void m0(a_2 eventTime, vh.h_2 loadEventInfo, vh.i_2 mediaLoadData) {
            c1_2.C(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void n(a_2 eventTime, int trackType, zg.f_2 counters) {
            c1_2.n(this, eventTime, trackType, counters);
        }

        @Override
        public void o(a_2 eventTime, String decoderName, long initializationDurationMs) {
            c1_2.b(this, eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void p(a_2 eventTime, Metadata metadata) {
            c1_2.J(this, eventTime, metadata);
        }

        @Override
        public void q(Player player, b_2 events) {
            c1_2.z(this, player, events);
        }

        @Override
        public void r(a_2 eventTime, boolean playWhenReady, int playbackState) {

            if (playWhenReady) {
                // lastVideoState of -1 means ready has not been handled since the last reset or
                // pause, so onReady and the timer fire once per start, not on every ready event.
                if (playbackState == 3 && lastVideoState == -1) {
                    Log.e("onPlayerStateChanged", "onPlayerStateChanged-----" + playbackState);
                    loading = false;
                    play();
                    if (stateListener != null) {
                        stateListener.onReady(player, loading);
                    }
                    startProgressTimer();
                }
                // State 4 ends playback: a final 1000 progress with the full duration, then 0 to
                // rewind the UI, then reset.
                if (playbackState == 4) {
                    if (progressDisposable != null) {
                        progressDisposable.dispose();
                    }
                    if (progressListener != null) {
                        // The second argument here is the duration in milliseconds, while regular
                        // updates pass seconds.
                        progressListener.onProgress(1000, Long.valueOf(player.o0()).intValue());
                        progressListener.onProgress(0, 0);
                    }
                    reset();
                    if (releaseListener != null) {
                        releaseListener.onRelease(player);
                    }
                }
                lastVideoState = playbackState;
            } else {
                // Any transition with play-when-ready off goes through pause(), which also drops
                // an unfinished load.
                pause();
                lastVideoState = -1;
            }
            Log.e("onPlayerStateChanged", "lastVideoState---" + lastVideoState);
        }

        @Override
        public void s(a_2 eventTime, int state) {
            c1_2.M(this, eventTime, state);
        }

        @Override
        public void t(a_2 eventTime, Format format) {
            c1_2.h0(this, eventTime, format);
        }

        @Override
        public void u(a_2 eventTime, long videoFrameProcessingOffsetUs) {
            c1_2.i(this, eventTime, videoFrameProcessingOffsetUs);
        }

        @Override
        public void v(a_2 eventTime, vh.h_2 loadEventInfo, vh.i_2 mediaLoadData) {
            c1_2.F(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void w(a_2 eventTime, int width, int height) {
            c1_2.W(this, eventTime, width, height);
        }

        @Override
        public void x(a_2 eventTime, int droppedFrames, long elapsedMs) {
            c1_2.y(this, eventTime, droppedFrames, elapsedMs);
        }

        @Override
        public void y(a_2 eventTime, Exception decoderInitializationException) {
            c1_2.j(this, eventTime, decoderInitializationException);
        }

        @Override
        public void z(a_2 eventTime, boolean isPlaying) {
            c1_2.U(this, eventTime, isPlaying);
        }
    };

    /**
     * Stops the player but keeps it for reuse, unlike release(); it also detaches the analytics
     * listener so a later fresh load does not register it twice.
     */
    public void reset() {
        try {
            if (player != null) {
                player.x();
                loading = false;
                currentUrl = "";
                // Restoring -1 lets the next ready state trigger onReady and start the timer
                // again.
                lastVideoState = -1;
                player.x0(analyticsListener);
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

    public interface ProgressListener {
        /**
         * progress is in thousandths of the duration, and currentSec is normally whole seconds.
         */
        void onProgress(int progress, int currentSec);
    }

    public interface StateListener {
        void onReady(s1_2 player, boolean loading);
    }

    public interface ReleaseListener {
        void onRelease(s1_2 player);
    }

    public interface ErrorListener {
        void onError(s1_2 player, IOException error, ExoPlaybackException exception);
    }

}
