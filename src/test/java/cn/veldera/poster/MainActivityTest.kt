package cn.veldera.poster

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import cn.veldera.poster.db.DpsMediaDbKit
import cn.veldera.poster.model.DpsMediaItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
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
    fun storedItemsPageByTheirOwnDurationAndWrap() {
        val pager = bannerWith(
            DpsMediaItem(1, "file:///sdcard/poster/a.png", 2.seconds),
            DpsMediaItem(2, "file:///sdcard/poster/b.mp4", 5.seconds),
        )
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(0, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(1, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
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
