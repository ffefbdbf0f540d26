package pay.clientZfb.paypost.creater

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayCreaterTest {

    @Test
    fun thePayStateSetOnOneConfigurationIsReadByTheNext() {
        PayCreater.init(PayCreater.PayBuilder().setAppID("app").build())
        PayCreater.getInstance().setScene("poster")
        PayCreater.getInstance().setOrderId("o-1")
        PayCreater.getInstance().setBookPay(true)

        PayCreater.init(PayCreater.PayBuilder().setAppID("app").build())
        val again = PayCreater.getInstance()
        assertEquals("poster", again.getScene())
        assertEquals("o-1", again.getOrderId())
        assertTrue(again.isBookPay())
        assertEquals("release", again.api_env)
    }
}
