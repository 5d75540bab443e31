/*
 * Empty view model that Koin supplies to MineAboutFragment for its base class.
 */
package com.data.xxttaz.ui.mine_about

import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MineAboutViewModel : BaseViewModel()
