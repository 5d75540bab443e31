package com.data.xxttaz.data.response

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 获取快讯列表
 */
data class GetNewsLivesResponseBean(
    val list: MutableList<ListBean> = mutableListOf(),
    val cursor: String = ""
) {
    /**
     * The no-arg constructor builds a date header row, which has no liveId; every server item
     * carries one.
     */
    data class ListBean(
        @SerializedName("live_id")
        val liveId: String = "",
        var title: String = "",
        var date: String = "",
        val description: String = "",
        val click: String = "",
        var expand: Boolean = false
    ) : MultiItemEntity {
        /**
         * 0: 日期头部, 1: 快讯条目
         */
        override val itemType: Int
            get() = if (liveId.isEmpty()) 0 else 1
    }
}
