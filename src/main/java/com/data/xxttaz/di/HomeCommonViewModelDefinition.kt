/*
 * Acts as a Koin definition function that builds a HomeCommonViewModel whose sole dependency,
 * ApiService, comes from the scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.main.home.common.HomeCommonViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeCommonViewModelDefinition : Function2<Scope, DefinitionParameters, HomeCommonViewModel> {
	/**
	 * Each call yields a separate instance.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): HomeCommonViewModel = HomeCommonViewModel(scope.get<ApiService>())
}
