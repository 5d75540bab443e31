package com.data.xxttaz.data.state

/**
 * 分页
 * @param isSuccess 是否成功请求
 * @param isRefresh 刷新
 * @param isEmpty 数据为空
 * @param hasMore 是否有更多数据
 * @param listData 数据集合
 * @param errMessage 错误信息
 */
data class ListDataUiState<T>(
    val isSuccess: Boolean,
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val listData: List<T> = mutableListOf(),
    val errMessage: String = "",
)
