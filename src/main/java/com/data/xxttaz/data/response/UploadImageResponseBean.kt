package com.data.xxttaz.data.response

/**
 * 上传图片，返回图片地址
 */
data class UploadImageResponseBean(
    val url: String = ""
)
