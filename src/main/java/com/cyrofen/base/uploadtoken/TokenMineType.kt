package com.cyrofen.base.uploadtoken

/**
 * value is sent as the type parameter when requesting a token.
 */
enum class TokenMineType(val value: String) {
    IMG("0"),//图片
    VIDEO("1"),//视频
    ZIP("2"),//文件
}
