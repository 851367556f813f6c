/*
 * Mutable holder whose fields start as empty strings and zero.
 */
package com.misazo.ksbao.entity

/**
 * EventBus事件：tag为发送的界面，time为操作（"3"暂停下载），id为视频的数据库id
 */
class EventOneBean {
    var tag: String = ""
    var time: String = ""
    var id: Long = 0
}
