/*
 * Bundles the document view, TextureView surface and player event callbacks into one interface
 * with empty default bodies, so an implementer overrides only the callbacks it uses.
 */
package duia.living.sdk.core.floatwindow.impl

import android.graphics.SurfaceTexture
import android.view.TextureView

import com.bokecc.sdk.mobile.live.player.DWBasePlayer
import com.bokecc.sdk.mobile.live.player.PlayerEvent
import com.bokecc.sdk.mobile.live.widget.DocView

interface LivingPlayerMergeImpl:DocView.DocViewEventListener,TextureView.SurfaceTextureListener,PlayerEvent{
    override fun onVideoSizeChanged(width: Int, height: Int) {}

    override fun onPlayStateChange(state: DWBasePlayer.State) {}

    //doc事件回调
    override fun docLoadCompleteFailedWithIndex(callbackType: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture){}

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning false follows the Android TextureView contract: the listener, not the view, is
     * then responsible for releasing the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {return false}

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {}
}
