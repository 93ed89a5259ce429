package com.cyrofen.base.uploadtoken

/**
 * value is sent as the position parameter of the upload token request.
 */
enum class Position(val value: String) {
    SIDE("side"),//用户侧边栏
    FORUM("forum"),//论坛模块
    JS("js"),//积水
    MEET("meet"),//见面
    USER("user"),//个人中心
    CHAT("chat"),//IM
    CRASH("crash"),//图片崩溃
    LIVE("live")//直播
}
