/*
 * Checks how CourseDownloader turns a course's video id into a package URL, using the local test
 * server. One test seeds a cloud account with a matching record, and the other seeds only the
 * account. The downloader gets four callbacks: the tests count calls to the second and capture the
 * third argument of the fourth, then poll until an outcome arrives.
 */
package app.course.chapter

import android.os.Looper
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import duia.duiaapp.login.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class CourseDownloaderTest {

    @Test
    fun theReplayPackageComesFromTheSignedRequestAndTheLoadingEnds() {
        LocalServer.get().reset().seed("""{"ccAccounts":[{"userid":"YOUR_CC_USER_ID","apiKey":"YOUR_CC_API_KEY"}],
            "ccRecords":[{"recordid":"R1","offlinePackageUrl":"http://files.example/R1.ccr"}]}""")
        var url: String? = null
        var hidden = 0
        val downloader = CourseDownloader({}, { hidden++ }, { _, _ -> }, { _, _, packageUrl -> url = packageUrl })
        val info = CourseExtraInfoBean()
        info.videoId = "R1"

        downloader.requestDownloadUrl(CourseBean(), info)
        val deadline = System.currentTimeMillis() + 15000
        // Robolectric runs main-looper work only when the looper is idled, so each pass idles it.
        // The 15-second cap ends the wait with url still null, which makes the assert fail.
        while (url == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("http://files.example/R1.ccr", url)
        assertEquals(1, hidden)
    }

    @Test
    fun aRecordingTheCloudDoesNotKnowEndsTheLoadingWithAMessage() {
        // With no ccRecords, R2 is unknown to the server. The second callback must still run
        // exactly once, with no URL delivered and a toast shown.
        LocalServer.get().reset().seed("""{"ccAccounts":[{"userid":"YOUR_CC_USER_ID","apiKey":"YOUR_CC_API_KEY"}]}""")
        var url: String? = null
        var hidden = 0
        val downloader = CourseDownloader({}, { hidden++ }, { _, _ -> }, { _, _, packageUrl -> url = packageUrl })
        val info = CourseExtraInfoBean()
        info.videoId = "R2"

        downloader.requestDownloadUrl(CourseBean(), info)
        waitFor { hidden > 0 }

        assertEquals(1, hidden)
        assertNull(url)
        assertEquals("获取下载地址失败", ShadowToast.getTextOfLatestToast())
    }
}
