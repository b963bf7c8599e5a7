package cn.veldera.poster

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.veldera.core.MYOUController
import cn.veldera.core.SdkStart
import cn.veldera.core.until
import cn.veldera.lib.RxEventBus
import cn.veldera.lib.wozapi.LicenseStandInServer
import cn.veldera.poster.db.DpsMediaDbKit
import cn.veldera.poster.model.DpsMediaItem
import com.garnelor.engine.DlnaEngine
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class UpFileActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var licence: LicenseStandInServer

    @Before
    fun setUp() {
        licence = LicenseStandInServer.start(0)
        System.setProperty("wozapi.license.url", licence.url)
    }

    @After
    fun tearDown() {
        System.clearProperty("wozapi.license.url")
        licence.stop()
        SdkStart.close(app)
    }

    private fun grantPermissions() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun start() = Robolectric.buildActivity(UpFileActivity::class.java).setup().get()

    private fun networkLine(activity: Activity) = activity.findViewById<TextView>(R.id.wifi_name).text.toString()

    @Test
    fun withoutPermissionsShowsUnauthorisedAndAsksThenShowsNetwork() {
        val activity = start()
        assertEquals("网络: 未授权", networkLine(activity))
        val authorize = findButton(activity.window.decorView)!!
        authorize.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(4, asked.requestedPermissions.size)

        grantPermissions()
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(4))
        assertEquals(View.GONE, authorize.visibility)
        assertTrue(networkLine(activity).startsWith("网络: ") && networkLine(activity) != "网络: 未授权")
    }

    private fun findButton(view: View): Button? = when {
        view is Button && view.text.contains("授权") -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun networkLineNamesTheConnection() {
        grantPermissions()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        fun network(type: Int) = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        val wifi = WifiInfo::class.java.getDeclaredConstructor().newInstance()
        shadowOf(wifi).setSSID("PosterWifi")
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI))
        assertEquals("网络: PosterWifi", networkLine(start()))
        shadowOf(wifi).setSSID("<unknown ssid>")
        assertEquals("网络: 未知网络", networkLine(start()))
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE))
        assertEquals("网络: 移动网络", networkLine(start()))
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET))
        assertEquals("网络: 有线网络", networkLine(start()))
        connectivity.setActiveNetworkInfo(null)
        assertEquals("网络: 未连接网络!", networkLine(start()))
    }

    @Test
    fun refusedLicenceShowsNoQrAndGrantedShowsQrOfPosterUrl() {
        grantPermissions()
        val refused = start()
        until { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("投屏服务启动失败"))
        assertFalse(MYOUController.of(app).IsStartUp())
        assertNull(refused.findViewById<ImageView>(R.id.up_file_qr_code).drawable)
        assertEquals(View.GONE, refused.findViewById<View>(R.id.tv_cast_code).visibility)

        SdkStart.behindLicence(app, null)
        val screen = Robolectric.buildActivity(UpFileActivity::class.java).setup()
        val granted = screen.get()
        val qr = (granted.findViewById<ImageView>(R.id.up_file_qr_code).drawable as BitmapDrawable).bitmap
        assertEquals(MYOUController.of(app).dpsAuther.GetPosterUrl(), decode(qr))
        assertEquals(View.VISIBLE, granted.findViewById<View>(R.id.tv_cast_code).visibility)
        // on destroy the SDK closes
        screen.destroy()
        assertFalse(MYOUController.of(app).IsStartUp())
    }

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun posterListFromPhoneIsStoredAndReturnsOk() {
        grantPermissions()
        val activity = start()
        SdkStart.behindLicence(app, null)
        until { RxEventBus.of().HasKey("poster") && RxEventBus.of().hasObservers() }
        Thread.sleep(100)

        // another action, or a body with no items, changes nothing
        DlnaEngine.sendDpsAction("127.0.0.1", 49153, "dps://other", "{\"items\":[{\"type\":1,\"link\":\"x\",\"duration\":1}]}")
        assertTrue(DlnaEngine.sendDpsAction("127.0.0.1", 49153, "dps://poster", "{\"items\":[]}"))
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        DlnaEngine.sendDpsAction("127.0.0.1", 49153, "dps://poster",
            "{\"items\":[{\"type\":1,\"link\":\"http://phone/a.png\",\"duration\":10},{\"type\":2,\"link\":\"http://phone/b.mp4\",\"duration\":15}]}")
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("isOk", false))
        assertEquals(
            listOf(DpsMediaItem(1, "http://phone/a.png", 10.seconds), DpsMediaItem(2, "http://phone/b.mp4", 15.seconds)),
            DpsMediaDbKit(app).getAllMediaItems())
    }
}
