/*
 * Supplies Koin with a factory function that builds an AllAuthorViewModel around an ApiService
 * resolved from the calling scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.all_author.AllAuthorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllAuthorViewModelDefinition : Function2<Scope, DefinitionParameters, AllAuthorViewModel> {
	/**
	 * Each invocation constructs a new instance.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): AllAuthorViewModel = AllAuthorViewModel(scope.get<ApiService>())
}
