/*
 * Robolectric tests of MYOUController against renderers and media servers registered directly in
 * DlnaEngine. They cover licensing, poster and QR links, device search and connection, pushing,
 * playback control and queries, general actions, and listener order. Most tests get a started SDK
 * from SdkStart.behindLicence, and tearDown closes it after every test.
 */
package cn.veldera.core

import android.net.Uri
import cn.veldera.lib.IDps.IDpsOpenDmcBrowser
import cn.veldera.lib.POCO.PushContentModel
import cn.veldera.lib.POCO.ReturnMsg
import cn.veldera.lib.POCO.StartUpCfg
import cn.veldera.lib.wozapi.LicenseStandInServer
import cn.veldera.lib.wozapi.model2.DpsAppNetInfo
import com.garnelor.application.GarneLorUtil
import com.garnelor.dlna.core.DmcClientWraper
import com.garnelor.dlna.core.RemoteContentRender
import com.garnelor.engine.DlnaController
import com.garnelor.dlna.service.DlnaDevice
import com.garnelor.engine.DlnaEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class MYOUControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The first test compares this object by identity, so it must stay the same instance
     * throughout a test.
     */
    private val cfg = sdkCfg()

    @After
    fun tearDown() = SdkStart.close(app)

    private fun tv() = DlnaEngine.addRenderer("TV", "tv", "10.0.0.2", 49152, 7000, 7001)

    @Test
    fun refusedLicenceKeepsItStoppedAndBehindItStartsOnceUntilClosed() {
        val licence = LicenseStandInServer.start(0)
        // The licence URL is redirected by system property for this block only and cleared in
        // finally, so later tests use the default.
        System.setProperty("wozapi.license.url", licence.url)
        try {
            // A refused licence must fail StartService with the 403 message and leave the
            // controller not started.
            MYOUController.of(app).StartService(cfg).settle().assertError { it.message!!.startsWith("授权失败(403)") }
            assertFalse(MYOUController.of(app).IsStartUp())
        } finally {
            System.clearProperty("wozapi.license.url")
            licence.stop()
        }
        val sdk = SdkStart.behindLicence(app, cfg)
        assertTrue(sdk.IsStartUp())
        // Once started, a second StartService with a different config succeeds but keeps the first
        // config; startup happens once until Close.
        sdk.StartService(StartUpCfg()).test().assertResult(true)
        assertSame(cfg, sdk.GetStartUpCfg())
        sdk.Close()
        assertFalse(sdk.IsStartUp())
    }

    @Test
    fun aControllerNeverStartedCloses() {
        // Clears the private static singleton by reflection so that of(app) builds a controller
        // that never started; Close on it must not throw.
        MYOUController::class.java.getDeclaredField("_controller").apply { isAccessible = true }.set(null, null)
        MYOUController.of(app).Close()
        assertFalse(MYOUController.of(app).IsStartUp())
    }

    @Test
    fun posterUrlCarriesTheTokenThatScansBackToThisDevice() {
        val auth = MYOUController.of(app).dpsAuther
        assertEquals("", auth.GetPosterUrl())
        assertEquals("", auth.GetShareQrUrl())
        // With instance id 0x1234, the token is eight random hex digits, then 00000001234, the sdk
        // field 0064, the port in five hex digits, and each IP octet in two (10 becomes 0a).
        val sdk = SdkStart.behindLicence(app, cfg, DpsAppNetInfo(0x1234, true))
        val ip = GarneLorUtil.getHostIp()
        val port = GarneLorUtil.getPort()
        val poster = auth.GetPosterUrl()
        val token = Uri.parse(poster).getQueryParameter("token")!!
        val ipHex = ip.split(".").joinToString("") { "%02x".format(it.toInt()) }
        assertTrue(token, token.matches(Regex("[0-9a-f]{8}00000001234" + "0064" + "%05x".format(port) + ipHex)))
        assertEquals("http://conn.castsdk.example/remotev2?token=$token&appid=${app.packageName}&name=Hall", poster)
        assertEquals("http://conn.castsdk.example/dmshare?url=http://$ip:$port&token=$token&name=Hall", auth.GetShareQrUrl())
        // A renderer at this device's own address lets the scanned poster connect back to it,
        // which RemoteUrl and the authenticated flag confirm.
        val me = DlnaEngine.addRenderer("me", "me", ip, port, 7000, 7001)
        assertTrue(auth.ScanQRCode(poster).isOk)
        assertEquals("$ip:$port", sdk.RemoteUrl())
        assertTrue(me.authenticated)
    }

    @Test
    fun scanQrCodeTakesRemoteRemotev2AndDmshareLinksOnly() {
        val sdk = SdkStart.behindLicence(app, cfg)
        DlnaEngine.addRenderer("A", "a", "10.1.2.3", 49155, 7000, 7001)
        DlnaEngine.addRenderer("B", "b", "10.1.2.4", 49156, 7000, 7001)
        DlnaEngine.addMediaServer("C", "c", "10.1.2.5", 49157)
        // Each accepted link form must set RemoteUrl to the address it carries. The remote and
        // dmshare links use their url parameter; remotev2 uses the address packed into its token.
        mapOf(
            "http://conn.castsdk.example/remote?url=http://10.1.2.3:49155&token=t&name=n" to "10.1.2.3:49155",
            // token: 8 random, 11 instance id, 4 sdk, 5 port (0c004 = 49156), 8 IP (0a010204 = 10.1.2.4)
            "http://conn.castsdk.example/remotev2?token=0123abcd00000000007" + "0064" + "0c004" + "0a010204&appid=a&name=n"
                to "10.1.2.4:49156",
            "http://conn.castsdk.example/dmshare?url=http://10.1.2.5:49157&token=t&name=n" to "10.1.2.5:49157",
        ).forEach { (url, at) ->
            assertTrue(url, sdk.dpsAuther.ScanQRCode(url).isOk)
            assertEquals(at, sdk.RemoteUrl())
        }
        // An empty string, a foreign host and a link without a scheme are all rejected with the
        // same scan-again message.
        for (url in listOf("", "http://other.example/remote?url=http://10.1.2.3:49155",
                "conn.castsdk.example/remote?url=http://10.1.2.3:49155"))
            with(sdk.dpsAuther.ScanQRCode(url)) { assertFalse(url, isOk); assertEquals("请扫描星帆投屏连接二维码!", errMsg) }
    }

    @Test
    fun renderersAreSearchedThenConnectedByNameOrUdnWhenTheyMirror() {
        val tv = tv()
        DlnaEngine.addRenderer("Box", "box", "10.0.0.3", 49152, 0, 0)
        val sdk = SdkStart.behindLicence(app, cfg)
        // The first listing is expected to be empty, and the second to show both renderers in
        // registration order.
        assertEquals(0, sdk.renderDevice.GetAllOnlineDevices().size)
        assertEquals(listOf("TV", "Box"), sdk.renderDevice.GetAllOnlineDevices().map { it.nameString })
        assertTrue(sdk.renderDevice.ConnectByNamString("TV").isOk)
        // Box was registered with zeros as its last two arguments and is refused with the
        // no-mirroring message, while TV connects by name and by UDN.
        assertEquals("不支持镜像，请安装星帆投屏TV端", sdk.renderDevice.ConnectByNamString("Box").errMsg)
        assertEquals("未发现指定设备", sdk.renderDevice.ConnectByUdnString("gone").errMsg)
        assertTrue(sdk.renderDevice.ConnectByUdnString("tv").isOk)
        sdk.dpsPlayer.SetVolume(10)
        assertEquals(10, tv.volume)
    }

    @Test
    fun mediaServersAreSearchedConnectedAndBrowsedByMediaType() {
        DlnaEngine.addMediaServer("NAS", "nas", "10.0.0.4", 8200)
            .addItem("v", "http://m/v.mp4", "object.item.videoItem", 1)
            .addItem("s", "http://m/s.mp3", "object.item.audioItem", 1)
            .addItem("i", "http://m/i.jpg", "object.item.imageItem", 1)
            .addItem("d", "http://m/d.pdf", "object.item.textItem", 1)
        DlnaEngine.addMediaServer("NAS2", "nas2", "10.0.0.5", 8200).addItem("w", "http://m/w.mp4", "object.item.videoItem", 1)
        val media = SdkStart.behindLicence(app, cfg).contentDevice
        // As with renderers, the first listing is empty and the second returns both servers in
        // registration order.
        assertEquals(listOf<String>(), media.GetAllOnlineDevicesName())
        assertEquals(listOf("NAS", "NAS2"), media.GetAllOnlineDevicesName())
        assertEquals(listOf("nas", "nas2"), media.GetAllOnlineDevices().map { it.udnString })
        assertEquals("设备已离线", media.ConnectByNamString("gone").errMsg)
        assertTrue(media.ConnectByNamString("NAS").isOk)
        // Media types 0 to 3 each return exactly one item: video, audio, image, then the text
        // item, whose title is expected as d.pdf rather than d.
        assertEquals(listOf("v", "s", "i", "d.pdf"), (0..3).map { media.GetMediaContent(it).single().title })
        assertTrue(media.ConnectByUdnString("nas2").isOk)
        assertEquals("w", media.GetMediaContent(0).single().title)
    }

    @Test
    fun pushesPlayOnTheRendererAndDocumentsGoAsPreview() {
        val tv = tv()
        val sdk = SdkStart.behindLicence(app, cfg)
        val player = sdk.dpsPlayer
        val doc = PushContentModel().apply { ResourceUrl = "http://m/a.pdf"; Title = "a.PDF"; DeviceUdn = "tv"; MediaType = 3 }
        // A push before any renderer is listed fails with the still-searching message. By the
        // listing below, the TV is expected to be the single known device.
        assertEquals("未发现DMR设备，正在查找...", player.Push(doc).errMsg)
        val device = sdk.renderDevice.GetAllOnlineDevices().single()
        fun plays(uri: String, msg: ReturnMsg) {
            assertTrue(msg.isOk)
            until { tv.uri == uri && tv.state == "PLAYING" }
        }
        // Documents, and non-image files pushed as images, reach the renderer wrapped in a
        // file-preview URL with the source as src. Video, audio and images go unchanged.
        plays("http://conn.castsdk.example/filepreview?src=http://m/a.pdf", player.Push(doc))
        plays("http://conn.castsdk.example/filepreview?src=http://m/b.txt", player.PushImage("http://m/b.txt", "b.txt", device))
        plays("http://m/v.mp4", player.PushVideo("http://m/v.mp4", "v", device))
        assertEquals("<upnp:class>object.item.videoItem</upnp:class>", tv.metaData)
        plays("http://m/s.mp3", player.PushAudio("http://m/s.mp3", "s", device))
        plays("http://m/i.jpg", player.PushImage("http://m/i.jpg", "i", device))
        assertEquals("未找到指定的DMR设备", player.Push(doc.apply { DeviceUdn = "gone" }).errMsg)
    }

    @Test
    fun controlsReachTheRendererAndQueryReportsStateTimesAndVolume() {
        val sdk = SdkStart.behindLicence(app, cfg)
        // 3725 seconds is 1 h 2 min 5 s, hence the expected duration string 1:02:05.
        val tv = tv().apply { mediaDuration = 3725 }
        val player = sdk.dpsPlayer
        fun query() = player.Query().take(1).blockingFirst()
        assertTrue(sdk.renderDevice.ConnectByUdnString("tv").isOk)
        // Before any push the renderer reports no media, which Query maps to state -1.
        assertEquals(-1, query().state) // NO_MEDIA_PRESENT
        player.PushVideo("http://m/v.mp4", "v", sdk.renderDevice.GetAllOnlineDevices()[0])
        until { tv.state == "PLAYING" }
        player.Pause()
        player.SetSeek(100)
        player.SetVolume(30)
        player.SetSpeed("2")
        with(query()) {
            // After Pause, seek to 100 and volume 30, the query reads state 2 (paused), progress
            // 100 and volume 30. The speed reaches the renderer as a general action with value 2.
            assertEquals(listOf(2, "1:02:05", 3725, 100, 30, "http://m/v.mp4"),
                listOf(state, durationStr, duration, progress, volume, trackURI))
        }
        assertEquals("2", tv.generalActions["ijkPlayer_setOption_setSpeed"])
        player.Play()
        assertEquals(1, query().state)
        player.Stop()
        // After Stop the query reports state 0, and the renderer itself is STOPPED.
        with(query()) { assertEquals(listOf(0, 0), listOf(state, volume)) }
        assertEquals("STOPPED", tv.state)
    }

    @Test
    fun rendererTimesWithFractionsOrTwoFieldsAreRead() {
        val sdk = SdkStart.behindLicence(app, cfg)
        val tv = tv()
        assertTrue(sdk.renderDevice.ConnectByUdnString("tv").isOk)
        sdk.dpsPlayer.PushVideo("http://m/v.mp4", "v", sdk.renderDevice.GetAllOnlineDevices()[0])
        until { tv.state == "PLAYING" }
        val dmc = DmcClientWraper.sClient
        for (relTime in listOf("0:01:40.500", "01:40")) {
            // Swaps in a controller that delegates the three queries Query uses but rewrites
            // relTime. The real controller is restored in finally, so later calls and tearDown use
            // it.
            DmcClientWraper.sClient = object : DlnaController(null) {
                override fun getTransportInfo(udn: String?, inst: Int) = dmc.getTransportInfo(udn, inst)
                override fun getVolume(udn: String?, inst: Int, channel: String?) = dmc.getVolume(udn, inst, channel)
                override fun getPositionInfo(udn: String?, inst: Int) = dmc.getPositionInfo(udn, inst).apply { this.relTime = relTime }
            }
            try {
                // Both 0:01:40.500 (fraction dropped) and the two-field 01:40 (minutes and
                // seconds) must read as 100 seconds, in Query and in RemoteContentRender.getPos
                // alike. The volume still comes from the real controller.
                assertEquals(relTime, listOf(100, 50), sdk.dpsPlayer.Query().take(1).blockingFirst().let { listOf(it.progress, it.volume) })
                assertEquals(relTime, 100, RemoteContentRender("tv").pos)
            } finally {
                DmcClientWraper.sClient = dmc
            }
        }
    }

    @Test
    fun generalActionsGoToTheRenderOnlyWhenTheLicenceAllowsThem() {
        var sdk = SdkStart.behindLicence(app, cfg, DpsAppNetInfo(7, true))
        val tv = tv()
        // With no renderer connected the action returns an empty string; after connecting, the
        // renderer answers OK.
        assertEquals("", sdk.SendGeneralAction("cmd", "x"))
        sdk.renderDevice.ConnectByUdnString("tv")
        assertEquals("OK", sdk.SendGeneralAction("cmd", "x"))
        sdk.Close()
        sdk = SdkStart.behindLicence(app, cfg, DpsAppNetInfo(7, false))
        // With actions disallowed by the DpsAppNetInfo flag, the call fails with the unauthorised
        // message, and the renderer's map shows that y never arrived.
        assertEquals("未授权dps://action协议，不可使用", sdk.SendGeneralAction("cmd", "y"))
        assertEquals(mapOf("cmd" to "x"), tv.generalActions)
    }

    @Test
    fun listenersHearServiceDevicesFilesAndRenderStatus() {
        // Callbacks may arrive on other threads, so events are collected in a thread-safe list.
        // Listeners are set before startup so that the service-up notice is captured.
        val events = CopyOnWriteArrayList<String>()
        MYOUController.of(app).SetDmcBrowserListener(object : IDpsOpenDmcBrowser {
            override fun DMCServiceStatusNotify(status: Int) { events += "service $status" }
            override fun DlnaDeviceStatusNotify(d: DlnaDevice) { events += "device ${d.name} ${d.online}" }
            override fun DlnaFilesNotify(id: String, start: Int, asked: Int, total: Int, got: Int) { events += "files $id $total $got" }
        }).SetPushReady { events += "status ${it.stateString}" }
        val sdk = SdkStart.behindLicence(app, cfg)
        DlnaEngine.addMediaServer("NAS", "nas", "10.0.0.4", 8200).addItem("v", "http://m/v.mp4", "object.item.videoItem", 1)
        tv()
        sdk.contentDevice.ConnectByUdnString("nas")
        sdk.dpsPlayer.PushVideo("http://m/v.mp4", "v", sdk.renderDevice.GetAllOnlineDevices()[0])
        until { "status PLAYING" in events }
        DlnaEngine.remove("tv")
        sdk.Close()
        // Expected order: service up, both devices online, the root browse (id 0, total 1,
        // returned 1), stopped then playing, TV offline after its removal, and service down on
        // Close, with no offline event for NAS.
        assertEquals(listOf("service 1", "device NAS true", "device TV true", "files 0 1 1", "status STOPPED",
            "status PLAYING", "device TV false", "service 0"), events)
    }
}
