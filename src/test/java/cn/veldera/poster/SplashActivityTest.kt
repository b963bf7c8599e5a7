package cn.veldera.poster

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun firstStartShowsConsentWithTwoLinksAndAgreeIsRemembered() {
        val splash = start()
        val text = dialog().findViewById<TextView>(R.id.privacy_text)!!.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString())

        // a link opens the agreement page with its url
        links[1].onClick(TextView(splash))
        val web = shadowOf(splash).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        assertEquals("http://vendor.example/protocol/poster.html", web.getStringExtra("url"))

        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // agreed for this version: straight to MainActivity (and so the upload screen), no dialog
        ShadowDialog.reset()
        val second = start()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeCloses() {
        val splash = start()
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun agreementPageLoadsItsUrlOrNothing() {
        val url = "http://vendor.example/protocol/service.html"
        val page = Robolectric.buildActivity(WebviewActivity::class.java, Intent().putExtra("url", url)).setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        val empty = Robolectric.buildActivity(WebviewActivity::class.java).setup().get()
        assertNull(shadowOf(empty.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertFalse(empty.isFinishing)
    }
}
