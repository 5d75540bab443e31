package com.data.xxttaz.data.response

/**
 * LiveEventBus "mem_bean" 的内容：某个用户的关注状态变化，isFollow 为 1 表示已关注
 */
data class MemBean(
    val mid: String,
    val isFollow: Int
)
