package com.garnelor.dlna.player

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.veldera.core.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoopPlayerActivityTest {
    private lateinit var controller: ActivityController<LoopPlayerActivity>
    private val main: ShadowLooper get() = shadowOf(Looper.getMainLooper())

    /** Writes the media list where the activity reads it, starts it and waits for the list to load. */
    private fun start(json: String): LoopPlayerActivity {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath + "/media_list.json").writeText(json)
        controller = Robolectric.buildActivity(LoopPlayerActivity::class.java).setup()
        val a = controller.get()
        for (i in 1..300) if (field(a, "mediaList") == null) { Thread.sleep(10); main.idle() }
        return a
    }

    private fun field(a: LoopPlayerActivity, name: String): Any? =
        LoopPlayerActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(a)

    private fun index(a: LoopPlayerActivity) = field(a, "currentIndex")

    @After
    fun tearDown() { controller.pause().stop().destroy() }

    @Test
    fun loopsImagesAndVideosSkippingUnknownTypesAndFailingVideos() {
        val video = File.createTempFile("clip", ".mp4").apply { deleteOnExit() }
        val a = start("""[{"type":"IMAGE","path":"/x/a.png","duration":1000},{"type":"video","path":"${video.path}"},
            {"type":"AUDIO","path":"/x/a.mp3"},{"type":"VIDEO","path":"/x/missing.mp4"},{"type":"IMAGE","path":"/x/b.png","duration":2000}]""")
        val image = a.findViewById<View>(R.id.imageView)
        val texture = a.findViewById<View>(R.id.textureView)
        assertEquals(0, index(a))
        main.idleFor(Duration.ofMillis(1000))
        assertEquals(1, index(a))
        assertEquals(View.VISIBLE, texture.visibility)
        assertEquals(View.GONE, image.visibility)
        main.idleFor(Duration.ofMillis(300)) // video completes; the missing one fails and is skipped
        assertEquals(3, index(a))
        assertEquals(View.VISIBLE, image.visibility)
        main.idleFor(Duration.ofMillis(2000))
        assertEquals(0, index(a))
        main.idleFor(Duration.ofMillis(1000))
        assertEquals(1, index(a))
        // a pause holds the video and the image timer; a resume goes on with the loop
        controller.pause(); main.idleFor(Duration.ofMillis(1000)); controller.resume()
        assertEquals(1, index(a))
        main.idleFor(Duration.ofMillis(300))
        assertEquals(3, index(a))
        controller.pause(); main.idleFor(Duration.ofMillis(3000)); controller.resume()
        main.idleFor(Duration.ofMillis(1900))
        assertEquals(3, index(a))
        main.idleFor(Duration.ofMillis(100))
        assertEquals(0, index(a))
    }

    @Test
    fun finishBroadcastClosesIt() {
        val a = start("[]")
        LocalBroadcastManager.getInstance(a).sendBroadcast(Intent("com.garnelor.dlna.player.FINISH_LOOP_PLAYER_ACTIVITY"))
        main.idle()
        assertTrue(a.isFinishing)
    }
}
