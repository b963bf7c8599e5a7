package cn.veldera.poster.model

import kotlin.time.Duration

/**
 * 海报媒体项
 *
 * @param type 1 图片, 2 视频
 * @param link 媒体地址
 * @param duration 本页停留时长
 */
data class DpsMediaItem(
    val type: Int,
    val link: String,
    val duration: Duration,
)
