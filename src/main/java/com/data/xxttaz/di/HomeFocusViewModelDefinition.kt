/*
 * Builds a HomeFocusViewModel for Koin, combining the network ApiService with the Room
 * NewsDataDao, both looked up in the scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.room.news_data.NewsDataDao
import com.data.xxttaz.ui.main.home.focus.HomeFocusViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeFocusViewModelDefinition : Function2<Scope, DefinitionParameters, HomeFocusViewModel> {
	/**
	 * Both dependencies must be registered, or scope.get fails before construction.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): HomeFocusViewModel = HomeFocusViewModel(scope.get<ApiService>(),scope.get<NewsDataDao>())
}
