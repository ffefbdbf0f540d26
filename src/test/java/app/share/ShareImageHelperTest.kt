/*
 * Saves a 4 by 3 bitmap with ShareImageHelper.saveBitmap and checks the returned path. The file
 * must exist in a folder named SharePhoto, end in .jpeg, and decode back 4 pixels wide.
 */
package app.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareImageHelperTest {
    @Test
    fun bitmapIsSavedUnderSharePhoto() {
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.RGB_565)
        val path = ShareImageHelper.saveBitmap(RuntimeEnvironment.getApplication(), bitmap)!!

        val file = File(path)
        assertTrue(file.exists())
        assertEquals("SharePhoto", file.parentFile!!.name)
        assertTrue(path.endsWith(".jpeg"))
        assertEquals(4, BitmapFactory.decodeFile(path).width)
    }
}
