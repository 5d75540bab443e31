/*
 * Gson model of search results; news_id maps to newsId, and absent fields default to empty
 * strings.
 */
package com.data.xxttaz.data.response

import com.google.gson.annotations.SerializedName

/**
 * 搜索新闻
 */
data class SearchNewsResponseBean(
    val list: List<ListBean> = emptyList()
) {
    data class ListBean(
        @SerializedName("news_id")
        val newsId: String = "",
        val title: String = "",
        val time: String = "",
        val pic: String = ""
    )
}
