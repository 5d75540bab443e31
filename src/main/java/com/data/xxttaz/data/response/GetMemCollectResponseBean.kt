/*
 * Gson model of the collections response: a page of saved news items plus a cursor string. Every
 * field has a default, so a field missing from the JSON reads as empty, not null.
 */
package com.data.xxttaz.data.response

import com.google.gson.annotations.SerializedName

/**
 * 获取我的收藏
 */
data class GetMemCollectResponseBean(
    val list: List<ListBean> = emptyList(),
    val cursor: String = ""
) {
    data class ListBean(
        @SerializedName("news_id")
        val newsId: String = "",
        val title: String = "",
        val source: String = "",
        @SerializedName("collect_time")
        val collectTime: String = "",
        val pic: String = ""
    )
}
