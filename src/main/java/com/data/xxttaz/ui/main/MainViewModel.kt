package com.data.xxttaz.ui.main

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.Preference
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MainViewModel(private val apiService: ApiService) : BaseViewModel() {
    var mid by Preference("mid", "")

    fun getMemData() {
        if (mid.isBlank()) return
        request({ apiService.getMember() }, {
            var pName by Preference("user_name", "")
            var pic by Preference("user_face", "")
            pName = it.uname
            pic = it.face
        },{})
    }


}
