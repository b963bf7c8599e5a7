/*
 * Robolectric tests of dpsAuther.Connect with the three code forms it accepts. These are
 * six-letter screen codes mapped onto private IPv4 ranges, a plain ip:port, and six-digit codes
 * resolved through a server whose URL is set by system property. Each successful form ends with
 * the DMC authenticating the renderer, and a non-zero answer from the control call fails the
 * connection.
 */
package cn.veldera.core

import cn.veldera.lib.wozapi.ScreenCodeStandInServer
import com.garnelor.dlna.core.DmcClientWraper
import com.garnelor.engine.DlnaController
import com.garnelor.engine.DlnaEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreenCodeTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = SdkStart.close(app)

    /**
     * The code of ip:port by convertScreenCodeToIpAndPort's arithmetic: 17 ports (49152-49168) per address, addresses
     * counted from 10.0.0.0 (0), 172.16.0.0 (285212672) and 192.168.0.0 (303038464); base 26, 'a' = 0, 6 letters.
     */
    private fun code(ip: String, port: Int): String {
        val (a, b, c, d) = ip.split(".").map { it.toInt() }
        val first = when (a) { 10 -> 0; 172 -> 285212672 - 16 * 1114112; else -> 303038464 - 168 * 1114112 }
        var n = first + 17 * (b * 65536 + c * 256 + d) + port - 49152
        return (1..6).map { ('a' + n % 26).also { n /= 26 } }.reversed().joinToString("")
    }

    @Test
    fun sixLetterCodesDecodeToEachPrivateRange() {
        val sdk = SdkStart.behindLicence(app, sdkCfg())
        // Empty and five-letter codes fail, each with its own message.
        sdk.dpsAuther.Connect("").test().assertErrorMessage("请输入投屏码!")
        sdk.dpsAuther.Connect("abcde").test().assertErrorMessage("请输入正确6位投屏码!")
        // The corners of each private range and of the port window 49152-49168 must map back to
        // the same address.
        for ((ip, port) in listOf(
            "10.0.0.0" to 49160, "10.0.0.200" to 49152, "10.0.5.6" to 49168, "10.255.255.255" to 49168,
            "172.16.0.0" to 49155, "172.16.0.9" to 49152, "172.16.5.6" to 49160, "172.31.255.255" to 49168,
            "192.168.0.0" to 49152, "192.168.0.9" to 49153, "192.168.255.255" to 49168,
        )) {
            val tv = DlnaEngine.addRenderer(ip, ip, ip, port, 7000, 7001)
            sdk.dpsAuther.Connect(code(ip, port)).test().assertResult(true)
            assertEquals("$ip:$port", sdk.RemoteUrl())
            assertTrue(ip, tv.authenticated)
        }
    }

    @Test
    fun addressAndDigitCodesAuthenticateThroughTheDmc() {
        val sdk = SdkStart.behindLicence(app, sdkCfg())
        val tv = DlnaEngine.addRenderer("TV", "tv", "10.9.8.7", 49160, 7000, 7001)
        val box = DlnaEngine.addRenderer("Box", "box", "10.9.8.6", 49155, 7000, 7001)
        // An address whose port has no renderer fails with the network-check message; the exact
        // match connects.
        sdk.dpsAuther.Connect("10.9.8.7:49161").test().assertErrorMessage("连接认证异常,请确认网络是否正常!")
        sdk.dpsAuther.Connect("10.9.8.7:49160").test().assertResult(true)
        assertEquals("10.9.8.7:49160", sdk.RemoteUrl())
        // Disconnect returns 0 and clears the renderer's authentication.
        assertEquals(0, sdk.Disconnect())
        assertFalse(tv.authenticated)
        val codes = ScreenCodeStandInServer.start(0, mapOf("123456" to "10.9.8.6:49155"))
        // Six-digit codes are resolved through the server at this URL; the property is cleared in
        // finally.
        System.setProperty("wozapi.dsc.url", codes.url)
        try {
            sdk.dpsAuther.Connect("123456").settle().assertResult(true)
            assertEquals("10.9.8.6:49155", sdk.RemoteUrl())
            assertTrue(box.authenticated)
            // An unknown code fails with a message naming it.
            sdk.dpsAuther.Connect("654321").settle().assertErrorMessage("投屏码不存在: 654321")
        } finally {
            System.clearProperty("wozapi.dsc.url")
            codes.stop()
        }
    }

    @Test
    fun aNonZeroControlResultFailsTheConnection() {
        val sdk = SdkStart.behindLicence(app, sdkCfg())
        DlnaEngine.addRenderer("TV", "tv", "10.9.8.7", 49160, 7000, 7001)
        val dmc = DmcClientWraper.sClient
        // the screen-code control call answers with a positive error code
        DmcClientWraper.sClient = object : DlnaController(null) {
            // Only action 8, the control call described above, is overridden to answer 1; every
            // other call goes to the real controller, which is restored in finally.
            override fun playControl(udn: String?, action: Int, param: String?) = if (action == 8) 1 else dmc.playControl(udn, action, param)
        }
        try {
            sdk.dpsAuther.Connect("10.9.8.7:49160").test().assertErrorMessage("连接认证异常,请确认网络是否正常!")
        } finally {
            DmcClientWraper.sClient = dmc
        }
    }
}
