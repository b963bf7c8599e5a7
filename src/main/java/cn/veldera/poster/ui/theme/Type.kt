package cn.veldera.poster.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Typography

/**
 * 应用排版系统
 *
 * 定义应用中使用的文字样式风格
 */
val Typography = Typography(
    bodyLarge = TextStyle(
        // 正文大号样式
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        letterSpacing = 0.5.sp,
        lineHeight = 24.sp,
    ),
)
