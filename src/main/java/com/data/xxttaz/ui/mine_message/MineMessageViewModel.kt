/*
 * Fetches news messages with cursor paging and posts each result or failure as a list UI state. A
 * refresh resets the cursor before requesting. Each success stores the cursor from the response,
 * and the next load-more call sends it.
 */
package com.data.xxttaz.ui.mine_message

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsMsgResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MineMessageViewModel(private val apiService: ApiService): BaseViewModel() {
    val uiState = MutableLiveData<ListDataUiState<GetNewsMsgResponseBean.ListBean>>()
    var cursor = ""
    fun getNewsMsg(isRefresh: Boolean){
        if (isRefresh){
            cursor =""
        }
        request({
            apiService.getNewsMsg(cursor)
        }, {
            cursor = it.cursor
            uiState.postValue(ListDataUiState(true,//网络接口请求是否成功
                isRefresh,
                it.list.isEmpty(),
                it.list.size>=20,
                it.list))
        }, {
            // The cursor stays unchanged on failure, so a retry sends the same one.
            uiState.postValue(ListDataUiState(false,//网络接口请求是否成功
                isRefresh,
                true,
                false,
                arrayListOf()))
        },false)

    }
}
