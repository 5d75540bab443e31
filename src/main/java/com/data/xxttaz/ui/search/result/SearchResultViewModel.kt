/*
 * Fetches search results in pages of 20 and publishes each success or failure as a ListDataUiState
 * on uiState, which the fragment observes.
 */
package com.data.xxttaz.ui.search.result

import androidx.lifecycle.MutableLiveData

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.SearchNewsResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class SearchResultViewModel(private val apiService: ApiService) : BaseViewModel()  {
    /**
     * Last requested page number, reset to 0 on refresh and incremented inside the request block
     * before each call, so a refresh asks for page 1.
     */
    private var page = 0
    val uiState = MutableLiveData<ListDataUiState<SearchNewsResponseBean.ListBean>>()

    fun searchNews(isRefresh: Boolean, keywords: String) {
        if (isRefresh) {
            page = 0
        }
        request(
            {
                page++
                apiService.searchNews(keywords, page, 20)
            },
            {
                // A full page means more may follow: 20 items gives hasMore true, 13 gives false.
                val dataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size >= 20,
                    listData = it.list
                )
                uiState.postValue(dataUiState)
            },
            {
                val dataUiState = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    isEmpty = true,
                    hasMore = false,
                    listData = arrayListOf<SearchNewsResponseBean.ListBean>()
                )
                uiState.postValue(dataUiState)
            }
        )
    }
}
