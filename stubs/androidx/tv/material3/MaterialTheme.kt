/*
 * Stand-in for androidx.tv:tv-material (not served here): the four names ui/theme uses, handed on to
 * androidx.compose.material3.
 */
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

typealias Typography = androidx.compose.material3.Typography

fun darkColorScheme(primary: Color, secondary: Color, tertiary: Color): androidx.compose.material3.ColorScheme =
    androidx.compose.material3.darkColorScheme(primary = primary, secondary = secondary, tertiary = tertiary)

fun lightColorScheme(primary: Color, secondary: Color, tertiary: Color): androidx.compose.material3.ColorScheme =
    androidx.compose.material3.lightColorScheme(primary = primary, secondary = secondary, tertiary = tertiary)

@Composable
fun MaterialTheme(colorScheme: androidx.compose.material3.ColorScheme, typography: Typography, content: @Composable () -> Unit) =
    androidx.compose.material3.MaterialTheme(colorScheme = colorScheme, typography = typography, content = content)
