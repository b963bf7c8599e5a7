package cn.veldera.lib.POCO

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MirrorCfgTest {
    @Test
    fun supportedValuesAreKeptIgnoringCaseAndOthersResetToDefaults() {
        val cfg = MirrorCfg(1920, 1080)
        cfg.setResolution("超清"); cfg.setVfps(15); cfg.setBitrate("600KBPS"); cfg.setTranslation("udp")
        assertEquals(listOf("超清", 15, "600kbps", 600, "UDP", 1),
            listOf(cfg.resolution, cfg.vfps, cfg.bitrate, cfg.getBitrate2Int(), cfg.translation, cfg.getTranslation2Int()))
        cfg.setResolution("4K"); cfg.setVfps(60); cfg.setBitrate("5000kbps"); cfg.setTranslation("rtp")
        assertEquals(listOf("高清", 30, "3000kbps", 3000, "TCP", 0),
            listOf(cfg.resolution, cfg.vfps, cfg.bitrate, cfg.getBitrate2Int(), cfg.translation, cfg.getTranslation2Int()))
    }
}
