package com.evsatia.module_video.pcywbutil

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/**
 * The engine the detail screen names for its player: the player library's own system media engine
 * (android.media.MediaPlayer) plays the episode's URL.
 */
class JZMediaAliyun(jzvd: Jzvd) : JZMediaSystem(jzvd)
