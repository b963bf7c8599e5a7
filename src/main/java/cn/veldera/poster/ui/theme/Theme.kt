/*
 * Wraps content in the TV Material theme, picking a dark or light colour scheme from the flag
 * (which defaults to the system setting) and applying the shared Typography.
 */
package cn.veldera.poster.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme
import androidx.tv.material3.lightColorScheme

/**
 * 应用主题
 *
 * @param isInDarkTheme 是否使用暗色主题，默认根据系统设置
 * @param content 主题内容
 */
@Composable
fun PosterTheme(
    isInDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // 设置颜色方案
    val colorScheme = when {
        // Only primary, secondary and tertiary are overridden; every other colour role keeps the
        // library's default for the chosen scheme.
        isInDarkTheme -> darkColorScheme(
            primary = Purple80,
            secondary = PurpleGrey80,
            tertiary = Pink80,
        )

        else -> lightColorScheme(
            primary = Purple40,
            secondary = PurpleGrey40,
            tertiary = Pink40,
        )
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content,
    )
}
