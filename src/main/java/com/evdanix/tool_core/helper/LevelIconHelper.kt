/*
 * Maps a VIP level to a bundled drawable resource and, separately, loads a level icon from a URL
 * through Fresco's image pipeline. loadLevelIcon builds a progressive request, fetches the decoded
 * image and subscribes a private bitmap subscriber, which wraps the result in a BitmapDrawable
 * built with the app context's resources. The subscriber hands that drawable to the caller's
 * callback together with the level it was requested for.
 */
package com.evdanix.tool_core.helper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.Nullable
import com.evdanix.tool_core.R
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

class LevelIconHelper {

    companion object {

        /**
         * Levels of zero or below fall back to the level-one icon and levels 1 to 6 map one to
         * one, while anything above 6 returns 0, which is no drawable id; e.g. level -3 gives the
         * level-one icon and level 7 gives 0.
         */
        fun getLevelIconRes(level: Int): Int {
            if (level <= 0) return R.drawable.app_me_vip_one_level
            return when (level) {
                1 -> R.drawable.app_me_vip_one_level
                2 -> R.drawable.app_me_vip_two_level
                3 -> R.drawable.app_me_vip_three_level
                4 -> R.drawable.app_me_vip_four_level
                5 -> R.drawable.app_me_vip_five_level
                6 -> R.drawable.app_me_vip_six_level
                else -> 0
            }
        }

        fun loadLevelIcon(level: Int, url: String, levelInconCallBack: LevelIconCallback) {
            // An empty url gives a null Uri, which is passed to the request builder as it is.
            val mUri = if (!TextUtils.isEmpty(url)) {
                Uri.parse(url)
            } else {
                null
            }

            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(mUri)
                .setProgressiveRenderingEnabled(true)
                .build()
            // The companion object itself is passed as the caller context of the fetch.
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)
            val levelIconSubscriber = LevelIconSubscriber(levelInconCallBack, level)
            // CallerThreadExecutor runs the subscriber directly on the thread that delivers the
            // result instead of posting it to the main thread.
            val callerThreadExecutor = CallerThreadExecutor.getInstance()
            dataSource.subscribe(levelIconSubscriber, callerThreadExecutor)
        }

        /**
         * The level travels with the subscriber so the callback can tell which request a drawable
         * belongs to when several loads are in flight; a null callback makes results drop
         * silently.
         */
        private class LevelIconSubscriber(private val callback: LevelIconCallback?, private val level: Int) : BaseBitmapDataSubscriber() {

            override fun onNewResultImpl(@Nullable bitmap: Bitmap?) {
                // The pipeline's bitmap is only valid during this call, so the drawable holds its own copy.
                val ownBitmap = bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
                // A null bitmap still produces a callback, with a BitmapDrawable wrapping null.
                callback?.levelIconBack(level, BitmapDrawable(AppContextHelper.getContext().resources, ownBitmap))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // 加载失败时不回调
            }
        }
    }

    interface LevelIconCallback {
        /**
         * 等级ICON回调
         *
         * @param level    等级
         * @param drawable drawable
         */
        fun levelIconBack(level: Int, drawable: Drawable?)
    }
}
