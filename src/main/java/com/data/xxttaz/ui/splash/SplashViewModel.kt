package com.data.xxttaz.ui.splash

import com.wukangjie.baselib.base.viewmodel.BaseViewModel

/**
 * View model registered for the splash screen; it holds no state of its own.
 */
class SplashViewModel : BaseViewModel()
