/*
 * Names the two screen modes of the player: small screen and full screen.
 */
package com.misazo.aliyunplayer.util

/**
 * 播放器的小屏与全屏
 */
enum class AliyunScreenMode {
    Small, Full
}
