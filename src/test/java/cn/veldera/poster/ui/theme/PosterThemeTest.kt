package cn.veldera.poster.ui.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PosterThemeTest {
    @Test
    fun lightAndDarkSchemesAndTypography() {
        val schemes = HashMap<Boolean, ColorScheme>()
        var bodySize = 0.sp
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            for (dark in listOf(true, false)) {
                PosterTheme(isInDarkTheme = dark) {
                    schemes[dark] = MaterialTheme.colorScheme
                    bodySize = MaterialTheme.typography.bodyLarge.fontSize
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Purple80, PurpleGrey80, Pink80), schemes[true]!!.let { listOf(it.primary, it.secondary, it.tertiary) })
        assertEquals(listOf(Purple40, PurpleGrey40, Pink40), schemes[false]!!.let { listOf(it.primary, it.secondary, it.tertiary) })
        assertEquals(16.sp, bodySize)
    }
}
