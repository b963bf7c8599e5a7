/*
 * Shows media items as full-size pages in a ViewPager2 with a zoom-out transition and advances
 * through them on the main thread. setMediaList installs a new adapter and restarts a
 * self-reposting Runnable. The Runnable waits each item's own duration, moves to the next page and
 * wraps to the first page after the last. Detaching from the window cancels the pending step.
 */
package cn.veldera.poster.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import cn.veldera.poster.R
import cn.veldera.poster.model.DpsMediaItem

// 主视图
class DpsBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: DpsBannerAdapter
    /**
     * The page the timer last moved to; nothing else updates it, so a swipe by the user does not
     * change where the next automatic step goes.
     */
    private var currentIndex = 0
    private val handler = Handler(Looper.getMainLooper())

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_dps_banner, this, true)
        viewPager = view.findViewById(R.id.view_pager)
        viewPager.setPageTransformer(ZoomOutPageTransformer())
    }

    fun setMediaList(mediaItems: List<DpsMediaItem>) {
        adapter = DpsBannerAdapter(mediaItems)
        viewPager.adapter = adapter

        // 启动自动切换: the loop of an earlier list stops, and the new one starts from its first page
        handler.removeCallbacksAndMessages(null)
        currentIndex = 0
        startAutoSwitch(mediaItems)
    }

    /**
     * Removing the callbacks stops the Runnable from keeping this view alive; reattaching does not
     * restart the loop, only another setMediaList call does.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    private fun startAutoSwitch(mediaItems: List<DpsMediaItem>) {
        // The first delay is the duration of the page at currentIndex, which setMediaList has just
        // reset to 0. Each later delay is the duration of the page the step has just moved to.
        handler.postDelayed(object : Runnable {
            override fun run() {
                // 计算下一个索引
                currentIndex = if (currentIndex < adapter.itemCount - 1) {
                    currentIndex + 1
                } else {
                    0
                }

                viewPager.setCurrentItem(currentIndex, true)

                // 获取当前媒体的时长
                val duration = mediaItems[currentIndex].duration.inWholeMilliseconds
                handler.postDelayed(this, duration)
            }
        }, mediaItems[currentIndex].duration.inWholeMilliseconds)
    }
}
