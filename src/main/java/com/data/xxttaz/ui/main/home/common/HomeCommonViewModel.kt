/*
 * Pages through one channel's news by cursor. Each successful response supplies the cursor for the
 * next call, and every outcome is posted as a ListDataUiState for the fragment.
 */
package com.data.xxttaz.ui.main.home.common

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsQualityResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class HomeCommonViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Set only by a refresh or a success, so the first call must pass isRefresh true or reading it
     * throws.
     */
    private lateinit var cursor:String
    val uiState= MutableLiveData<ListDataUiState<GetNewsQualityResponseBean.ListBean>>()

    fun getNewsNav(navId: String,isRefresh:Boolean){
        if (isRefresh) {
            cursor=""
        }
        request(
            {apiService.getNewsNav(navId,cursor)},
            {
                // A page of exactly 20 items means more may follow; 13 items gives hasMore false.
                val state = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size==20,
                    listData = it.list
                )
                // Advanced only on success, so a failed load-more retries with the same cursor.
                cursor=it.cursor
                uiState.postValue(state)
            },
            {
                // Failures post an empty list with the error message, keeping isRefresh so the
                // view knows which load failed.
                val state = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    listData = arrayListOf<GetNewsQualityResponseBean.ListBean>(),
                    errMessage = it.errorMsg
                )
                uiState.postValue(state)
            }
        )
    }

}
