/*
 * Robolectric tests of MYOUServer driving DMSService. After StartService starts the service, the
 * test registers the service's binder for bindService and only then creates it. The ready notice
 * then reaches MYOUServer, which binds, names the local media server and publishes it, and Close
 * must take it off the engine again.
 */
package cn.veldera.core

import android.content.ComponentName
import android.content.Intent
import com.garnelor.application.GarneLorUtil
import com.garnelor.dlna.service.DMSService
import com.garnelor.engine.DlnaEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MYOUServerTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = SdkStart.close(app)

    /** The DMSService that StartService started, with its binder registered first: creating it lets MYOUServer bind. */
    private fun startedService() = Robolectric.buildService(DMSService::class.java).also { service ->
        assertEquals(DMSService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Thread.sleep(300) // MYOUServer's NoticeByDMSEnd subscription becomes active on an io thread
        // The binder exists before create() because DMSService builds it in a field initializer.
        // Registering it lets MYOUServer's bindService succeed.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DMSService::class.java), service.get().onBind(Intent()))
    }

    @Test
    fun localMediaServerComesUpNamedThroughDmsServiceAndStops() {
        val sdk = SdkStart.behindLicence(app, sdkCfg(dms = true))
        val service = startedService()
        try {
            service.create()
            val udn = GarneLorUtil.getMediaServerUUID(app)
            // Hall is the media server name from sdkCfg(dms = true); the engine is expected to
            // list the server under it once MYOUServer has bound.
            until { DlnaEngine.find(udn)?.name == "Hall" }
            assertEquals(listOf("Hall"), sdk.contentDevice.GetAllOnlineDevicesName())
            // A new MYOUServer instance reports the same name, so the name does not live only in
            // the running instance.
            assertEquals("Hall", MYOUServer(app).mediaServerName)
            sdk.Close()
            // Closing the SDK must remove the local server from the engine.
            assertNull(DlnaEngine.find(udn))
            assertNull(ShadowToast.getTextOfLatestToast()) // commands report only failures
        } finally {
            service.destroy()
        }
    }

    @Test
    fun withoutLocalDmcTheLocalMediaServerStillComesUpAndBinds() {
        SdkStart.behindLicence(app, sdkCfg(dms = true).apply { IsEnableLocaldmc = false; MediaServerName = "Solo DMS B" })
        val service = startedService()
        try {
            service.create() // NoticeByDMCEnd went before the service existed
            // With local DMC disabled, DMSService.onCreate builds the server at once, and the name
            // from this config must still be applied.
            until { DlnaEngine.find(GarneLorUtil.getMediaServerUUID(app))?.name == "Solo DMS B" }
        } finally {
            service.destroy()
        }
    }

    @Test
    fun stoppedBeforeTheReadyNoticeItStartsAgain() {
        val server = MYOUServer(app)
        server.start()
        assertEquals(DMSService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // stop must tolerate this exception and still let a later start launch DMSService again.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true) // never bound, as Android answers
        server.stop()
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(false)
        server.start()
        assertEquals(DMSService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        server.stop()
    }
}
