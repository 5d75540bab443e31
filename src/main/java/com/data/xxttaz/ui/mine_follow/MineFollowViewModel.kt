/*
 * Loads the member's follow list page by page and toggles following of a member, exposing results
 * through two LiveData fields. The page counter is shared state between calls: a refresh restarts
 * it at 1, and each successful load advances it so the next non-refresh call fetches the following
 * page.
 */
package com.data.xxttaz.ui.mine_follow

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetMemberFollowResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MineFollowViewModel(private val apiService: ApiService): BaseViewModel() {
    val uiState = MutableLiveData<ListDataUiState<GetMemberFollowResponseBean.ListBean>>()
    private var page = 1
    fun getMemberFollow(isRefresh: Boolean){
        // isRefresh resets page to 1 and is also passed on in the posted UI state.
        if (isRefresh){
            page =1
        }
        request({
            apiService.getMemberFollow(page)
        }, {
            // Only advanced on success, so after a failure the next load asks for the same page
            // again.
            page++
            uiState.postValue(ListDataUiState(true,//网络接口请求是否成功
                isRefresh,
                it.list.isEmpty(),
                it.list.size>=20,
                it.list))
        }, {
            uiState.postValue(ListDataUiState(false,//网络接口请求是否成功
                isRefresh,
                true,
                false,
                arrayListOf()))
        },false)

    }

    val focusState = MutableLiveData<Boolean>()
    fun saveFollowMem(mid:String,focus:Boolean){
        request({
            apiService.saveFollowMem(mid,if (!focus) 1 else 0)
        }, {
            focusState.postValue(!focus)
        }, {
         },true)

    }
}
