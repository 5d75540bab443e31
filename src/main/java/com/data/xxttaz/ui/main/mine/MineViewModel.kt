/*
 * Loads the current member's data and publishes it through memData, or publishes null when there
 * is no stored member id or the request fails.
 */
package com.data.xxttaz.ui.main.mine

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.response.GetMemDataResponseBean
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MineViewModel(private val apiService: ApiService) : BaseViewModel() {

    val memData = MutableLiveData<GetMemDataResponseBean>()

    var mid: String by Preference(MID, "")

    // Without a stored member id, posts null so the view shows the logged-out state
    fun getMemData() = if (mid.isNotBlank()) {
        // The failure callback also posts null, so the page falls back to the logged-out header on
        // any error.
        request({ apiService.getMember() }, { memData.postValue(it) },
            { memData.postValue(null) })
    } else {
        memData.postValue(null)
    }
}
