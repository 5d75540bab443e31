/*
 * Gson model of the ranked news list; news_id maps to newsId, and absent fields default to empty
 * strings.
 */
package com.data.xxttaz.data.response

import com.google.gson.annotations.SerializedName

/**
 * 获取排行新闻列表
 */
data class GetNewsListResponseBean(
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
