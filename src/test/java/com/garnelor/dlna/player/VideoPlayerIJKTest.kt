package com.garnelor.dlna.player

import android.os.Looper
import android.view.SurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerIJKTest {
    @Test
    fun playsPausesSeeksAndChangesSpeedUntilReleased() {
        val file = File.createTempFile("clip", ".mp4").apply { deleteOnExit() }
        val main = shadowOf(Looper.getMainLooper())
        val player = VideoPlayerIJK()
        var prepared = false
        player.loadbysurface(SurfaceView(RuntimeEnvironment.getApplication()).holder, file.path)
        player.setListener(object : VideoPlayerListener { override fun onPrepared(mp: tv.danmaku.ijk.media.player.IMediaPlayer) { prepared = true } })
        main.idle()
        assertTrue(prepared)
        assertEquals(300L, player.duration)
        player.start()
        main.idleFor(Duration.ofMillis(100))
        player.pause()
        assertFalse(player.isPlaying)
        assertEquals(100L, player.currentPosition)
        player.seekTo(200)
        player.setSpeed(2f)
        player.start()
        assertTrue(player.isPlaying)
        main.idleFor(Duration.ofMillis(50)) // the last 100 ms at double speed
        assertFalse(player.isPlaying)
        player.release()
        player.start()
        assertFalse(player.isPlaying)
        assertEquals(0L, player.duration)
        assertEquals(0L, player.currentPosition)
    }

    @Test
    fun aListenerSetBeforeLoadingHearsEachPrepare() {
        val file = File.createTempFile("clip", ".mp4").apply { deleteOnExit() }
        val player = VideoPlayerIJK()
        var prepared = 0
        player.setListener(object : VideoPlayerListener { override fun onPrepared(mp: tv.danmaku.ijk.media.player.IMediaPlayer) { prepared++ } })
        player.loadbysurface(SurfaceView(RuntimeEnvironment.getApplication()).holder, file.path)
        shadowOf(Looper.getMainLooper()).idle()
        player.setVideoPath(file.path)
        player.setVideoPath(file.path) // reloads
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, prepared)
    }
}
