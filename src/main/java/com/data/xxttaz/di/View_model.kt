/*
 * Registers every screen's ViewModel with Koin so a screen can obtain one by type instead of
 * building it. Each lambda runs only when a screen first asks for that ViewModel, and Android's
 * ViewModel store then keeps the instance for that screen.
 */
package com.data.xxttaz.di

import com.data.xxttaz.ui.all_author.AllAuthorViewModel
import com.data.xxttaz.ui.comment_detail.CommentDetailViewModel
import com.data.xxttaz.ui.edit_user.EditUserViewModel
import com.data.xxttaz.ui.main.MainViewModel
import com.data.xxttaz.ui.main.discover.DiscoverViewModel
import com.data.xxttaz.ui.main.discover.child.DiscoverChildViewModel
import com.data.xxttaz.ui.main.flash.FlashViewModel
import com.data.xxttaz.ui.main.flash.child.FlashChildViewModel
import com.data.xxttaz.ui.main.home.HomeViewModel
import com.data.xxttaz.ui.main.home.common.HomeCommonViewModel
import com.data.xxttaz.ui.main.home.focus.HomeFocusViewModel
import com.data.xxttaz.ui.main.home.recommend.HomeRecommendViewModel
import com.data.xxttaz.ui.main.mine.MineViewModel
import com.data.xxttaz.ui.mem_detail.MemDetailViewModel
import com.data.xxttaz.ui.mine_about.MineAboutViewModel
import com.data.xxttaz.ui.mine_collection.MineCollectionViewModel
import com.data.xxttaz.ui.mine_comment.MineCommentViewModel
import com.data.xxttaz.ui.mine_follow.MineFollowViewModel
import com.data.xxttaz.ui.mine_message.MineMessageViewModel
import com.data.xxttaz.ui.mine_setting.MineSettingViewModel
import com.data.xxttaz.ui.news_detail.NewsDetailViewModel
import com.data.xxttaz.ui.phone_login.PhoneLoginViewModel
import com.data.xxttaz.ui.search.SearchViewModel
import com.data.xxttaz.ui.search.history.SearchHistoryViewModel
import com.data.xxttaz.ui.search.result.SearchResultViewModel
import com.data.xxttaz.ui.splash.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * This is only a value, and nothing here is registered until the module is loaded into Koin at
 * startup.
 */
val viewModelModule = module {
    // get() finds each constructor argument by its parameter type among the loaded Koin
    // modules; entries without get() take no injected dependencies. If nothing matches, the error appears only when this ViewModel is first requested,
    // not when Koin starts.
    viewModel { SplashViewModel() }

    viewModel { HomeViewModel(get()) }

    viewModel { MineViewModel(get()) }

    viewModel { FlashViewModel(get()) }

    viewModel { DiscoverViewModel(get()) }

    viewModel { HomeRecommendViewModel(get()) }
    viewModel { HomeCommonViewModel(get()) }
    // Each get() is resolved by the type of the parameter in its position. Reordering constructor
    // parameters of distinct types needs no edit here, but two parameters of the same type would
    // receive the same definition.
    viewModel { HomeFocusViewModel(get(), get()) }

    viewModel { PhoneLoginViewModel(get()) }

    // A ViewModel built with no get() will fail to compile here once its constructor gains a
    // parameter, until a matching get() is added.
    viewModel { MineSettingViewModel() }

    // ApiService, NewsDataDao, CommentDataDao
    viewModel { NewsDetailViewModel(get(), get(), get()) }

    viewModel { FlashChildViewModel(get()) }

    viewModel { DiscoverChildViewModel(get()) }

    viewModel { MineAboutViewModel() }

    viewModel { MineFollowViewModel(get()) }

    viewModel { MineCollectionViewModel(get()) }

    viewModel { MineCommentViewModel(get()) }

    viewModel { EditUserViewModel(get()) }

    viewModel { SearchViewModel() }
    viewModel { SearchHistoryViewModel(get()) }
    viewModel { SearchResultViewModel(get()) }

    viewModel { MemDetailViewModel(get()) }
    viewModel { AllAuthorViewModel(get()) }

    // Each requesting owner gets its own instance, kept across configuration changes. A fragment
    // and its activity share one only if the fragment asks for the activity's scope.
    viewModel { MainViewModel(get()) }
    viewModel { MineMessageViewModel(get()) }
    // Needs two injected dependencies, each looked up by its own parameter type.
    viewModel { CommentDetailViewModel(get(), get()) }
}
