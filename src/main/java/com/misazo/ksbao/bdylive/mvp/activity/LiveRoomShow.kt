package com.misazo.ksbao.bdylive.mvp.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 直播间：只有声明，由直播间的任务完成
 */
class LiveRoomShow : AppCompatActivity()
