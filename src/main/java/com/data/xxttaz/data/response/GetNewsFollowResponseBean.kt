/*
 * Gson model of the followed-authors feed. Every field has a default, so a field missing from the
 * JSON reads as empty or 0 rather than null.
 */
package com.data.xxttaz.data.response

import com.google.gson.annotations.SerializedName

/**
 * 获取关注作者的新闻。count 为 0 时 list 是关注作者的新闻；不为 0 时 list 是 count 个推荐作者，
 * 只有作者字段有值。
 */
data class GetNewsFollowResponseBean(
    val list: List<ListBean> = emptyList(),
    val cursor: String = "",
    val count: Int = 0,
    /** 本地字段：是否为刷新请求的结果 */
    var isRefresh: Boolean = false
) {
    /**
     * isLike, goodpost and isFollow are var, so a row already shown can be changed in place after
     * a like or follow change without building a new object.
     */
    data class ListBean(
        @SerializedName("news_id")
        val newsId: String = "",
        @SerializedName("is_like")
        var isLike: Int = 0,
        var goodpost: String = "",
        val title: String = "",
        val detail: String = "",
        val face: String = "",
        val mid: String = "",
        val uname: String = "",
        val article: String = "",
        val feedback: String = "",
        @SerializedName("is_follow")
        var isFollow: Int = 0
    )
}
