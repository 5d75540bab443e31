package com.data.xxttaz.data.response

import com.google.gson.annotations.SerializedName

/**
 * 获取我的评论：回复我的或我发出的
 */
data class GetMemAnswerResponseBean(
    val list: List<ListBean> = emptyList()
) {
    /**
     * username, face and mid belong to the comment's writer; title, pic and newsId to its news.
     */
    data class ListBean(
        val username: String = "",
        val msg: String = "",
        val dtime: String = "",
        val title: String = "",
        val face: String = "",
        val pic: String = "",
        val mid: String = "",
        @SerializedName("news_id")
        val newsId: String = "",
        @SerializedName("is_check")
        val checkState: Int = 0
    ) {
        /**
         * 审核状态，1 为已审核
         */
        fun is_check(): Int = checkState
    }
}
