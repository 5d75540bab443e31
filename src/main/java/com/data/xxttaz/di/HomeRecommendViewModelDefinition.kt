/*
 * Acts as a Koin definition that constructs a HomeRecommendViewModel around the ApiService
 * resolved from the calling scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.main.home.recommend.HomeRecommendViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeRecommendViewModelDefinition : Function2<Scope, DefinitionParameters, HomeRecommendViewModel> {
	/**
	 * Each invocation produces a new instance.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): HomeRecommendViewModel = HomeRecommendViewModel(scope.get<ApiService>())
}
