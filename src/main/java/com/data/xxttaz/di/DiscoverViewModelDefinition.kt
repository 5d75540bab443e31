/*
 * Acts as a Koin definition that creates a DiscoverViewModel, handing it the ApiService resolved
 * from the scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.main.discover.DiscoverViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DiscoverViewModelDefinition : Function2<Scope, DefinitionParameters, DiscoverViewModel> {
	/**
	 * Only the scope is used to build the result.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): DiscoverViewModel = DiscoverViewModel(scope.get<ApiService>())
}
