/*
 * Shows one media item, either as an image loaded with Glide or as a video played by an ExoPlayer
 * that is created on demand. Only the matching one of its two child views is visible. setMediaItem
 * chooses the path from the item's type code. Showing an image or detaching from the window frees
 * the player. Reattaching rebuilds the player for the last link if the video view is still the
 * visible one.
 */
package cn.veldera.poster.ui.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import cn.veldera.poster.R
import cn.veldera.poster.model.DpsMediaItem
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

// 单个图片或视频页面的视图
class DpsMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val playerView: PlayerView
    private val imageView: ImageView
    /**
     * The player is created on the first video and set back to null whenever it is released, so
     * null means no player is held.
     */
    private var player: ExoPlayer? = null
    /**
     * The last link passed to setMediaItem, kept so that onAttachedToWindow can restart a video
     * whose player was released on detach.
     */
    private var currentLink: String? = null

    init {
        // 加载布局
        inflate(context, R.layout.view_dps_media, this)
        playerView = findViewById(R.id.player_view)
        imageView = findViewById(R.id.image_view)
    }

    fun setMediaItem(mediaItem: DpsMediaItem) {
        currentLink = mediaItem.link
        // Type 1 is an image and type 2 a video. Any other code only shows a toast, so the views
        // keep their previous content even though currentLink already holds the new link.
        when (mediaItem.type) {
            1 -> showImage(mediaItem.link)
            2 -> playVideo(mediaItem.link)
            else -> Toast.makeText(context, "不支持的媒体类型", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showImage(link: String) {
        releasePlayer() // 释放视频播放器资源
        playerView.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        Glide.with(context).load(link).into(imageView)
    }

    private fun playVideo(link: String) {
        imageView.visibility = View.GONE
        playerView.visibility = View.VISIBLE

        // The player is reused across bindings of this view; setMediaItem below replaces whatever
        // it was playing.
        if (player == null) {
            player = ExoPlayer.Builder(context).build()
            playerView.player = player
        }

        // 获取当前系统音量并设置给播放器
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The music stream's current level as a fraction of its maximum, e.g. level 6 of 15 gives
        // 0.4, which is within the player's 0 to 1 volume range.
        val volume =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC,
            )


        player?.apply {
            setMediaItem(MediaItem.fromUri(link))
            prepare()
            playWhenReady = true
            setVolume(volume) // 重新设置音量
        }
    }

    /**
     * The adapter also calls this; a later playVideo creates a fresh player because this sets the
     * field to null.
     */
    fun releasePlayer() {
        player?.release()
        player = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releasePlayer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The visibility check restarts only a view that last showed a video, since showImage
        // hides playerView.
        if (currentLink != null && player == null && playerView.visibility == View.VISIBLE) {
            playVideo(currentLink!!)
        }
    }
}
