/*
 * Renders a view into a bitmap, writes it as a PNG and reports the file path. share, shareImage
 * and shareViewImage all run these same steps.
 */
package app.report.poster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Draws a view (laid out at the screen's width when it has no size yet) into a PNG file of the
 * app's own files, and tells the callback its path. The pages call it under several names.
 */
class ShareImgHelper(private val context: Context, private val callback: ShareCallback) {

    fun saveViewImage(view: View, fileName: String) {
        // A view not yet laid out is measured at the screen width with unbounded height, so it
        // takes its natural height.
        if (view.width == 0 || view.height == 0) {
            val width = context.resources.displayMetrics.widthPixels
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // The size is at least 1x1, since Bitmap.createBitmap rejects zero sizes.
        val bitmap = Bitmap.createBitmap(Math.max(1, view.width), Math.max(1, view.height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        // External app storage can be unavailable and return null, in which case the internal
        // files directory is used. A file of the same name is overwritten.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        val file = File(dir, fileName)
        // use closes the stream even if compress throws, and the callback runs only after the file
        // is written.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        callback.onSuccess(file.absolutePath)
    }

    fun share(view: View, fileName: String) = saveViewImage(view, fileName)
    fun shareImage(view: View, fileName: String) = saveViewImage(view, fileName)
    fun shareViewImage(view: View, fileName: String) = saveViewImage(view, fileName)
}
