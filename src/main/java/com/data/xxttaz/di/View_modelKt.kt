package com.data.xxttaz.di

import com.data.xxttaz.ui.edit_user.EditUserViewModel
import com.data.xxttaz.ui.main.discover.child.DiscoverChildViewModel
import com.data.xxttaz.ui.main.flash.child.FlashChildViewModel
import com.data.xxttaz.ui.main.home.HomeViewModel
import com.data.xxttaz.ui.mem_detail.MemDetailViewModel
import com.data.xxttaz.ui.mine_about.MineAboutViewModel
import com.data.xxttaz.ui.mine_collection.MineCollectionViewModel
import com.data.xxttaz.ui.mine_comment.MineCommentViewModel
import com.data.xxttaz.ui.mine_follow.MineFollowViewModel
import com.data.xxttaz.ui.mine_setting.MineSettingViewModel
import com.data.xxttaz.ui.news_detail.NewsDetailViewModel
import com.data.xxttaz.ui.search.SearchViewModel
import com.data.xxttaz.ui.search.history.SearchHistoryViewModel
import com.data.xxttaz.ui.search.result.SearchResultViewModel
import com.data.xxttaz.ui.splash.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() is resolved by type only when that view model is first requested, not when this
 * module loads, so a missing dependency fails at that point and the order of these lines does not
 * matter.
 */
val viewModelModule = module {
    // Entries without get() take no injected dependencies; a new constructor parameter needs a
    // matching get() here.
    viewModel { SplashViewModel() }
    viewModel { HomeViewModel(get()) }
    viewModel { FlashChildViewModel(get()) }
    viewModel { DiscoverChildViewModel(get()) }
    viewModel { MineFollowViewModel(get()) }
    viewModel { MineCollectionViewModel(get()) }
    viewModel { MineCommentViewModel(get()) }
    viewModel { EditUserViewModel(get()) }
    viewModel { SearchViewModel() }
    viewModel { SearchHistoryViewModel(get()) }
    viewModel { SearchResultViewModel(get()) }
    viewModel { MemDetailViewModel(get()) }
    viewModel { MineSettingViewModel() }
    // ApiService, NewsDataDao, CommentDataDao
    viewModel { NewsDetailViewModel(get(), get(), get()) }
    viewModel { MineAboutViewModel() }
}
