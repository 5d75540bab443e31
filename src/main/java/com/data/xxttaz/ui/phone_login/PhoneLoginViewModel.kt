/*
 * Runs the phone login flow: it requests a verification code, logs in with the phone and code,
 * then loads the member profile. Login stores the returned mid in preferences before the profile
 * request runs. On success the profile request stores the user name and avatar too. The UI sees
 * outcomes only through the two LiveData flags, which are set with postValue.
 */
package com.data.xxttaz.ui.phone_login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.USER_FACE
import com.data.xxttaz.data.USER_NAME
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class PhoneLoginViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Set to true or false once per code request, depending on whether sendCode succeeded.
     */
    var verifyCodeState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set to false if either the login or the profile request fails, and to true only after the
     * profile has been saved.
     */
    var loginState: MutableLiveData<Boolean> = MutableLiveData()

    fun getPhoneCode(phone: String) {
        request(
            block = { apiService.sendCode(phone) },
            success = { verifyCodeState.postValue(true) },
            error = { verifyCodeState.postValue(false) }
        )
    }

    fun phoneLogin(phone: String, code: String) {
        request(
            block = { apiService.memLogin(phone, code) },
            success = {
                var mid by Preference(MID, "")
                mid = it.mid
                getUserData(mid)
            },
            error = { loginState.postValue(false) },
            isTips = true
        )
    }

    private fun getUserData(mid: String?) {
        // If mid is null or empty, no request is made and loginState is not set.
        if (!TextUtils.isEmpty(mid)) {
            request(
                block = { apiService.getMember() },
                success = {
                    var name by Preference(USER_NAME, "")
                    name = it.uname
                    var face by Preference(USER_FACE, "")
                    face = it.face
                    loginState.postValue(true)
                },
                error = { loginState.postValue(false) },
                isTips = true
            )
        }
    }
}
