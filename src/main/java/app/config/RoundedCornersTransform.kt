/*
 * Draws a rounded rectangle of the source image, then repaints square patches over the corners
 * that should stay sharp, all with one shader of the source. setCorners has to run before Glide
 * uses the transform, because the flags are read both while drawing and in the cache key.
 */
package app.config

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that rounds the chosen corners of an image by radius pixels.
 */
class RoundedCornersTransform(context: Context, private val radius: Int) : BitmapTransformation() {

    private var leftTop = true
    private var rightTop = true
    private var leftBottom = true
    private var rightBottom = true

    fun setCorners(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output has the source bitmap's size and is taken from Glide's pool for reuse.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // With a CLAMP shader each canvas point maps to the same source pixel, so every shape
        // drawn copies that area of the image.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val r = radius.toFloat()
        val w = toTransform.width.toFloat()
        val h = toTransform.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // square off the corners that stay sharp
        if (!leftTop) canvas.drawRect(0f, 0f, r, r, paint)
        // With radius 20 on a 200-wide image, this patch spans x 180 to 200 and y 0 to 20, filling
        // back the corner the rounding cut off.
        if (!rightTop) canvas.drawRect(w - r, 0f, w, r, paint)
        if (!leftBottom) canvas.drawRect(0f, h - r, r, h, paint)
        if (!rightBottom) canvas.drawRect(w - r, h - r, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius and all four flags are in the key, so each combination is cached separately.
        messageDigest.update("RoundedCornersTransform$radius$leftTop$rightTop$leftBottom$rightBottom".toByteArray())
    }
}
