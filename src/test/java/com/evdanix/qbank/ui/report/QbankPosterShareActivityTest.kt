/*
 * Checks that the share activity shows the poster image left on external storage and saves it to
 * the gallery. The test grants storage permissions and writes a 20 by 30 PNG named
 * share_poster_img.png under the app's folder, then builds the activity with no intent. A loaded
 * drawable proves the file was read. The save click must then toast success and make exactly one
 * insert into the external images content URI.
 */
package com.evdanix.qbank.ui.report

import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import com.evdanix.qbank.R
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QbankPosterShareActivityTest {

    @Test
    fun theSharedPosterIsShownAndSavedToTheGallery() {
        startQbank("{}")
        val app = RuntimeEnvironment.getApplication()
        // The permissions are granted before the activity starts, so its reads and writes are not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // the poster a report saved for sharing
        val dir = File(Environment.getExternalStorageDirectory(), "Android/data/" + app.packageName).apply { mkdirs() }
        // The bitmap is blank; only its presence at this path matters.
        File(dir, "share_poster_img.png").outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val activity = Robolectric.buildActivity(QbankPosterShareActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<ImageView>(R.id.qbank_poster_share_iv_posterimg)!!.drawable)

        activity.findViewById<ImageView>(R.id.qbank_poster_share_iv_save_img)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        // single() fails on zero or several inserts, so a missing or repeated save both break the
        // test.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements.single().uri)
    }
}
