package com.garnelor.dlna.core

import com.garnelor.dlna.dmc.RemoteImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource.toDataSource
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class LocalRenderTest {
    @Test
    fun avRenderReportsPlayPauseStopAndReplaysAfterStop() {
        val url = "http://192.168.1.5:8080/a.mp4"
        ShadowMediaPlayer.addMediaInfo(toDataSource(url), MediaInfo(125400, 0))
        val render = LocalAVRender("uuid:local")
        val states = mutableListOf<Int>()
        var duration = 0
        render.setStatusChangedListener { states += it.state; duration = it.duration; assertEquals(0, it.errcode) }
        render.setDataSource(url, null)
        assertEquals(125, duration)
        render.play()
        render.pause()
        render.play()
        render.stop()
        render.play() // rebuilt from the last URL
        assertEquals(listOf(0, 1, 2, 1, 0, 0, 1), states)
    }

    @Test
    fun avRenderReportsErrcodeForFailingSource() {
        val bad = "http://192.168.1.5:8080/gone.mp4"
        ShadowMediaPlayer.addException(toDataSource(bad), IOException("unreachable"))
        val render = LocalAVRender("uuid:local")
        var errcode = 0
        render.setStatusChangedListener { errcode = it.errcode }
        render.setDataSource(bad, null)
        assertEquals(1, errcode)
    }

    @Test
    fun avRenderStaysStoppedWhenTheStoredUrlFailsToPrepareAgain() {
        val url = "http://192.168.1.5:8080/b.mp4"
        ShadowMediaPlayer.addMediaInfo(toDataSource(url), MediaInfo(5000, 0))
        val render = LocalAVRender("uuid:local")
        val states = mutableListOf<Int>()
        render.setStatusChangedListener { states += it.state }
        render.setDataSource(url, null)
        render.play()
        render.stop()
        ShadowMediaPlayer.addException(toDataSource(url), IOException("unreachable"))
        render.play()
        assertEquals(listOf(0, 1, 0, 0), states)
    }

    @Test
    fun imageRenderShowsUrlInItsViewAndDropsItWithoutOne() {
        var shown: String? = null
        val view = object : RemoteImageView(RuntimeEnvironment.getApplication()) {
            override fun setImageUrl(url: String) { shown = url }
        }
        val render = LocalImageRender("uuid:local")
        render.setDataSource("http://192.168.1.5:8080/a.png", null)
        render.setRemoteImageView(view)
        assertNull(shown)
        render.setDataSource("http://192.168.1.5:8080/b.png", null)
        assertEquals("http://192.168.1.5:8080/b.png", shown)
    }
}
