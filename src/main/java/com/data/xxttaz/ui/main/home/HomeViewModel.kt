/*
 * Loads the home navigation entries from the server and reconciles them with a copy cached as JSON
 * in a preference, so the cached order is kept while the set of entries follows the server. The
 * success callback either takes the server list as it is, when nothing is cached, or merges it
 * into the decoded cache. It then writes the result back and posts it to navData for observers.
 */
package com.data.xxttaz.ui.main.home

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.HOME_NAV_DATA
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.response.GetNavDataResponseBean
import com.google.gson.reflect.TypeToken
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import com.wukangjie.baselib.util.GsonUtils

class HomeViewModel(private val apiService: ApiService) : BaseViewModel() {

    val navData=MutableLiveData<ArrayList<GetNavDataResponseBean.GetNavDataResponseBeanItem>>()

    fun getNavData() {
        request(
            { apiService.getNavData() },
            {
                // Read and written through the Preference delegate under HOME_NAV_DATA; a blank
                // value counts as no cache, and assigning it later stores the merged list.
                var sourceData by Preference(HOME_NAV_DATA, "")
                val data = if (sourceData.isBlank()) {
                    it
                } else {
                    // The TypeToken keeps the generic element type so Gson decodes the JSON into
                    // nav items rather than untyped maps.
                    val kType = object : TypeToken<ArrayList<GetNavDataResponseBean.GetNavDataResponseBeanItem>>() {}.type
                    val list: ArrayList<GetNavDataResponseBean.GetNavDataResponseBeanItem> =
                        GsonUtils.jsonToBean(sourceData, kType)
                    // append items the server returns that are not cached yet
                    val iterator = it.iterator()
                    while (iterator.hasNext()){
                        val item=iterator.next()
                        var isAdd=true
                        // Entries match by name only, so a server entry whose name is already
                        // cached is not appended and the cached entry keeps its position.
                        for (s in list) {
                            if (s.name==item.name) {
                                isAdd=false
                                break
                            }
                        }
                        if (isAdd){
                            list.add(item)
                        }
                    }
                    // drop cached items the server no longer returns
                    val listIterator = list.iterator()
                    // Example: cached [A, B, C] and server [B, D, A] become [A, B, C, D] after the
                    // append pass and [A, B, D] after this one.
                    while (listIterator.hasNext()){
                        val item=listIterator.next()
                        var isRemove=true
                        for (s in it) {
                            if (s.name==item.name) {
                                isRemove=false
                                break
                            }
                        }
                        if (isRemove) {
                            listIterator.remove()
                        }
                    }
                    list
                }
                // Saved before posting, so the next call merges against exactly the list the UI
                // received.
                sourceData=GsonUtils.beanToJson(data)
                navData.postValue(data)
            },
            {

            }
        )
    }

}
