package com.data.xxttaz.ui.search

import com.wukangjie.baselib.base.viewmodel.BaseViewModel

/**
 * Empty view model that Koin injects into SearchFragment; it adds nothing to BaseViewModel.
 */
class SearchViewModel : BaseViewModel() {
}
