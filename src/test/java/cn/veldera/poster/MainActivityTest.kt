package cn.veldera.poster

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import cn.veldera.core.SdkStart
import cn.veldera.core.until
import cn.veldera.lib.RxEventBus
import cn.veldera.lib.wozapi.LicenseStandInServer
import cn.veldera.poster.db.DpsMediaDbKit
import cn.veldera.poster.model.DpsMediaItem
import cn.veldera.poster.ui.widget.DpsBannerView
import com.garnelor.engine.DlnaEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the banner with no stored items, stores [items] as the upload screen would, and returns its result. */
    private fun bannerWith(vararg items: DpsMediaItem): ViewPager2 {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val upload = shadowOf(main).nextStartedActivityForResult
        assertEquals(UpFileActivity::class.java.name, upload.intent.component!!.className)
        val db = DpsMediaDbKit(main)
        items.forEach { db.insertMediaItem(it) }
        shadowOf(main).receiveResult(upload.intent, Activity.RESULT_OK, Intent().putExtra("isOk", true))
        shadowOf(Looper.getMainLooper()).idle()
        return main.findViewById(R.id.view_pager)
    }

    @Test
    fun appStartReachesTheBannerWithThePostersAPhoneSends() {
        val licence = LicenseStandInServer.start(0)
        System.setProperty("wozapi.license.url", licence.url)
        try {
            // launcher -> 同意 -> MainActivity, which opens the upload screen for its result
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(splash).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component!!.className)
            val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
            val upload = shadowOf(main).nextStartedActivityForResult
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)
            val upFile = Robolectric.buildActivity(UpFileActivity::class.java, upload.intent).setup().get()

            // behind the licence, a phone sends two posters
            SdkStart.behindLicence(app, null)
            until { RxEventBus.of().HasKey("poster") && RxEventBus.of().hasObservers() }
            Thread.sleep(100)
            DlnaEngine.sendDpsAction("127.0.0.1", 49153, "dps://poster",
                "{\"items\":[{\"type\":1,\"link\":\"file:///sdcard/poster/a.png\",\"duration\":2},{\"type\":2,\"link\":\"file:///sdcard/poster/b.mp4\",\"duration\":5}]}")
            until { upFile.isFinishing }
            shadowOf(main).receiveResult(upload.intent, shadowOf(upFile).resultCode, shadowOf(upFile).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()

            // the banner holds both, each page for its own duration, wrapping
            val pager = main.findViewById<ViewPager2>(R.id.view_pager)
            assertEquals(2, pager.adapter!!.itemCount)
            assertEquals(0, pager.currentItem)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(1, pager.currentItem)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            assertEquals(1, pager.currentItem)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(0, pager.currentItem)
        } finally {
            System.clearProperty("wozapi.license.url")
            licence.stop()
            SdkStart.close(app)
        }
    }

    @Test
    fun aNewListRestartsTheLoopFromItsFirstPageAndDetachingEndsIt() {
        val pager = bannerWith(*Array(3) { DpsMediaItem(1, "file:///sdcard/poster/$it.png", 2.seconds) })
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals(2, pager.currentItem)
        val banner = pager.rootView.findViewById<DpsBannerView>(R.id.dps_banner_view)
        banner.setMediaList(List(2) { DpsMediaItem(1, "file:///sdcard/poster/n$it.png", 3.seconds) })
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(0, pager.currentItem)
        (banner.parent as ViewGroup).removeView(banner)
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun unknownMediaTypeShowsToast() {
        bannerWith(DpsMediaItem(7, "file:///sdcard/poster/a.txt", 3.seconds))
        assertEquals("不支持的媒体类型", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resultWithoutIsOkLeavesBannerEmpty() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val upload = shadowOf(main).nextStartedActivityForResult
        DpsMediaDbKit(main).insertMediaItem(DpsMediaItem(1, "file:///sdcard/poster/a.png", 2.seconds))
        shadowOf(main).receiveResult(upload.intent, Activity.RESULT_OK, Intent())
        assertEquals(null, main.findViewById<ViewPager2>(R.id.view_pager).adapter)
    }
}
