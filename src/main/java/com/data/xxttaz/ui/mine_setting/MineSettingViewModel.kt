/*
 * Empty view model, handed to the settings fragment through getViewModel.
 */
package com.data.xxttaz.ui.mine_setting

import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MineSettingViewModel : BaseViewModel() {

}
