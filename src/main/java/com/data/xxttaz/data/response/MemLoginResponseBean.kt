package com.data.xxttaz.data.response

/**
 * 手机号登录，返回用户id
 */
data class MemLoginResponseBean(
    val mid: String = ""
)
