/*
 * Supplies Koin with a function that creates a MainViewModel, injecting the ApiService found in
 * the scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.main.MainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModel> {
	/**
	 * A fresh view model is built per call.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): MainViewModel = MainViewModel(scope.get<ApiService>())
}
