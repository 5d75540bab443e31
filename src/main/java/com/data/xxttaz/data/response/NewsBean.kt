package com.data.xxttaz.data.response

/**
 * LiveEventBus "news_bean" 的内容：某条新闻的点赞和收藏状态，1 表示已点赞/已收藏
 */
data class NewsBean(
    val newsId: String,
    var isLike: Int = 0,
    var isCollect: Int = 0
)
