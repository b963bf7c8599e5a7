package cn.veldera.poster.ui.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Zooms ViewPager2 pages out by their offset, where 0 is the centred page and ±1 is one page away.
 * The scale falls linearly with distance to a floor of 0.85, and alpha maps that scale onto 0.7 to
 * 1; at position 0.1 the scale is 0.9 and the alpha 0.8. The translation pulls shrunken side pages
 * back toward the centre.
 */
class ZoomOutPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val minScale = 0.85f
        val maxScale = 1.0f
        val minAlpha = 0.7f

        // 确定缩放的比例范围
        val scaleFactor = maxOf(minScale, maxScale - Math.abs(position))
        val height = view.height.toFloat()
        val width = view.width.toFloat()

        // 设置缩放效果
        view.scaleX = scaleFactor
        view.scaleY = scaleFactor

        // 设置页面透明度
        view.alpha = minAlpha + (scaleFactor - minScale) / (maxScale - minScale) * (1 - minAlpha)

        // 处理页面的偏移效果
        val horizontalMargin = width * (1 - scaleFactor) / 2
        val verticalMargin = height * (1 - scaleFactor) / 2
        view.translationX = if (position < 0) {
            horizontalMargin - verticalMargin / 2
        } else {
            -horizontalMargin + verticalMargin / 2
        }
    }
}
