/*
 * Gives each media item in a fixed list its own page, a DpsMediaView that fills the parent.
 * Binding a page passes it the item at that position. The adapter can also release the video
 * player of a page that is still bound, which it looks up through the RecyclerView it is attached
 * to.
 */
package cn.veldera.poster.ui.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.veldera.poster.model.DpsMediaItem

// 适配器
class DpsBannerAdapter(private val mediaItems: List<DpsMediaItem>) :
    RecyclerView.Adapter<DpsBannerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val mediaView = DpsMediaView(parent.context)
        // ViewPager2 requires every page to fill the pager, so both dimensions must stay
        // MATCH_PARENT.
        mediaView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        return ViewHolder(mediaView)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        holder.mediaView.setMediaItem(mediaItems[position])
    }

    override fun getItemCount(): Int = mediaItems.size

    class ViewHolder(val mediaView: DpsMediaView) : RecyclerView.ViewHolder(mediaView)

    fun releasePlayerForPosition(
        position: Int,
        recyclerView: RecyclerView,
    ) {
        /**
         * This is null when no holder is currently bound at that position, for example after the
         * page was recycled; in that case nothing is released.
         */
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) as? ViewHolder
        viewHolder?.mediaView?.releasePlayer()
    }
}
