/*
 * Loads a cursor-paged list of news items and the slide data through ApiService, and publishes the
 * results to LiveData for the UI to observe. getNewsQuality sends the saved cursor and stores the
 * returned cursor on success. It then wraps the page in a ListDataUiState. A failure posts a
 * failed state with an empty list and the error message.
 */
package com.data.xxttaz.ui.main.home.recommend

import androidx.lifecycle.MutableLiveData

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsQualityResponseBean
import com.data.xxttaz.data.response.GetSlideDataResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class HomeRecommendViewModel(private val apiService: ApiService) : BaseViewModel() {
    val uiState = MutableLiveData<ListDataUiState<GetNewsQualityResponseBean.ListBean>>()
    val slideData = MutableLiveData<GetSlideDataResponseBean>()

    private var cursor = ""

    fun getNewsQuality(isRefresh: Boolean) {
        // A refresh resets the cursor to its initial value instead of continuing from the last
        // response's cursor.
        if (isRefresh) cursor = ""
        request({
            apiService.getNewsQuality(cursor)
        }, {
            cursor = it.cursor
            // The fourth argument is true only when the page holds exactly 20 items: 20 gives
            // true, while 19 or 21 give false.
            val uiState = ListDataUiState(
                    true,
                    isRefresh,
                    it.list.isEmpty(),
                    it.list.size == 20,
                    it.list
            )
            this.uiState.postValue(uiState)
        }, {
            val uiState = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    listData = arrayListOf<GetNewsQualityResponseBean.ListBean>(),
                    errMessage = it.errorMsg
            )
            this.uiState.postValue(uiState)
        })
    }

    fun getSlideData() {
        request({
            apiService.getSlideData()
        }, {
            // Slide data has no error callback, so a failed request leaves slideData unchanged.
            slideData.postValue(it)
        })
    }
}
