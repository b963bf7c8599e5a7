package cn.veldera.lib.POCO

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DpsActionRequestTest {
    @Test
    fun actionDropsProtocolAndQueryAndParametersAreDecoded() {
        assertEquals("poster", DpsActionRequest("dps://poster?id=1", "").action)
        assertEquals("play", DpsActionRequest("play", "").action)
        assertEquals(mapOf("a" to "1", "name" to "海报"), DpsActionRequest.parseParameter("dps://poster?a=1&name=%E6%B5%B7%E6%8A%A5"))
    }

    @Test
    fun bodyParsesNestedItemsAndABadBodyGivesAnEmptyMap() {
        val body = DpsActionRequest.parseBody("""{"id":7,"items":[{"path":"a.png","duration":5}]}""")
        assertEquals(7, body["id"])
        assertEquals(listOf(mapOf("path" to "a.png", "duration" to 5)), body["items"])
        assertEquals(emptyMap<String, Any>(), DpsActionRequest.parseBody("not json"))
    }
}
