/*
 * Writes a Bitmap as an image file under the app's directory in external storage and returns its
 * absolute path. It returns null when the directory cannot be created or writing throws.
 */
package app.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.blankj.utilcode.util.FileUtils
import com.evdanix.tool_core.helper.AppContextHelper
import java.io.File
import java.io.FileOutputStream

object ShareImageHelper {
    /**
     * @param context
     * @param bitmap  保存分享图片的Bitmap
     * @return 本地保存图片地址，为null时表示保存失败
     */




    /**
     * 获得APP缓存路径
     */
    fun getAppDataPath(): String {
      // The path joins the external storage root, Android/data/ and the package name of the
      // context held by AppContextHelper.
      return Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/" + AppContextHelper.getContext().packageName
    }

    /**
     * 保存图片
     * @param context
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): String? {
        var mExternalImagePath: String? = null
        var mFormat: Bitmap.CompressFormat
        var mFileSuffix: String?

        val f = if (!bitmap.hasAlpha()) "jpeg" else "png"
        // Bitmaps with an alpha channel are saved as PNG, because JPEG cannot hold transparency;
        // all others become JPEG, and both use quality 100.
        mFormat = if (!bitmap.hasAlpha()) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        mFileSuffix = f
        // The file name is the current time in milliseconds plus the chosen suffix, so each save
        // gets a new file.
        val s = System.currentTimeMillis().toString() + "." + mFileSuffix
        try {
            val dir = File(getAppDataPath() + "/SharePhoto/")
            val file = File(getAppDataPath() + "/SharePhoto/" + s)
            if (FileUtils.createOrExistsDir(dir)) {
                val fos = FileOutputStream(file)
                bitmap.compress(mFormat, 100, fos)
                mExternalImagePath = file.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The path is set only after compress returns, so it stays null if directory creation
        // fails or any step throws.
        return mExternalImagePath
    }
}
