package com.data.xxttaz.ui.main.flash

import com.data.xxttaz.data.ApiService
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

/**
 * 描述: 快讯
 *
 */
class FlashViewModel(private val apiService: ApiService) : BaseViewModel()
