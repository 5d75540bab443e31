/*
 * Refreshes the stored member name and avatar from the server, but only when a member id exists.
 */
package com.data.xxttaz.ui.main

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.USER_FACE
import com.data.xxttaz.data.USER_NAME
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MainViewModel(private val apiService: ApiService) : BaseViewModel() {
    var mid by Preference(MID, "")

    fun getMemData() {
        // A blank id means no member is known, so no request is made.
        if (mid.isBlank()) return
        request({ apiService.getMember() }, {
            var pName by Preference(USER_NAME, "")
            var pic by Preference(USER_FACE, "")
            // Unlike EditUserViewModel, this stores the values without posting them to
            // LiveEventBus.
            pName = it.uname
            pic = it.face
        },{})
    }


}
