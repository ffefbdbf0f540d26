/*
 * Open base class that gives the recorded-playback player events, the document load callback and
 * the TextureView surface callbacks empty bodies, so a subclass overrides only what it needs. No
 * state is held; any event that no subclass overrides is dropped.
 */
package duia.living.sdk.core.floatwindow.impl

import android.graphics.SurfaceTexture
import android.view.TextureView

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.player.DWBasePlayer
import com.bokecc.sdk.mobile.live.player.PlayerEvent
import com.bokecc.sdk.mobile.live.widget.DocView

open class RecordPlayerMergeImpl:PlayerEvent,DocView.DocViewEventListener,TextureView.SurfaceTextureListener{
    //doc事件回调
    override fun docLoadCompleteFailedWithIndex(callbackType: Int) {}

    override fun onPrepared() {

    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun onSeekComplete() {

    }

    override fun onCompletion() {

    }

    /**
     * The error code and the possibly null exception are both discarded by default.
     */
    override fun onError(code: Int, e: DWLiveException?) {

    }

    /**
     * The buffer percentage is ignored unless overridden.
     */
    override fun onBufferUpdate(percent: Int) {

    }

    override fun onBufferSpeed(buffer: Float) {

    }

    override fun onPlayStateChange(playerState: DWBasePlayer.State?) {}

    override fun onInfo(what: Int, extra: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture){}

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning false means, under the TextureView contract, that the listener must release the
     * SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {return false}

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {}
}
