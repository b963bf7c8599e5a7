package cn.veldera.lib

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class IpHelperTest {
    @Test
    fun takenPortIsPassedOverAndAFullRangeGivesZero() {
        ServerSocket(0).use { taken ->
            val p = taken.localPort
            assertEquals(0, IpHelper().GetFreePort(p, p + 1))
            val free = IpHelper().GetFreePort(p, p + 3)
            assertTrue("got $free for $p", free == p + 1 || free == p + 2)
        }
    }
}
