/*
 * Gson model of the home carousel. Its list is mutable, so the slides can be edited in place, and
 * absent fields default to empty strings.
 */
package com.data.xxttaz.data.response

import com.google.gson.annotations.SerializedName

/**
 * 获取首页轮播图
 */
data class GetSlideDataResponseBean(
    val list: MutableList<ListBean> = mutableListOf()
) {
    data class ListBean(
        val pic: String = "",
        val title: String = "",
        @SerializedName("news_id")
        val newsId: String = ""
    )
}
