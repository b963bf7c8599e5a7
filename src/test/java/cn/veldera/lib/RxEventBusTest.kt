package cn.veldera.lib

import android.os.Looper
import cn.veldera.lib.POCO.DpsActionRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxEventBusTest {
    private val bus = RxEventBus.of()
    private val got = mutableListOf<Any>()

    private fun emit(vararg events: Any) {
        events.forEach { bus.emit(it) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun onMain(e: Any) {
        assertEquals(Looper.getMainLooper().thread, Thread.currentThread())
        got += e
    }

    @After
    fun tearDown() { bus.un(String::class.java); bus.un("RxEventBusTest") }

    @Test
    fun typedAndKeyedSubscriptionsDeliverOnMainUntilRemoved() {
        bus.on(String::class.java) { onMain(it) }
        bus.on("RxEventBusTest") { onMain(it.action) }
        Thread.sleep(200) // subscriptions start on the io scheduler
        emit("a", DpsActionRequest("dps://poster?x=1", ""), 5)
        assertEquals(listOf("a", "poster"), got)
        bus.un(String::class.java)
        emit("b", DpsActionRequest("dps://stop", ""))
        assertEquals(listOf("a", "poster", "stop"), got)
        bus.un("RxEventBusTest")
        emit("c", DpsActionRequest("dps://play", ""))
        assertEquals(3, got.size)
    }
}
