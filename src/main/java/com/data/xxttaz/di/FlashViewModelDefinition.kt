/*
 * Gives Koin a factory function that wires the ApiService from the given scope into a new
 * FlashViewModel.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.main.flash.FlashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FlashViewModelDefinition : Function2<Scope, DefinitionParameters, FlashViewModel> {
	/**
	 * Each invocation constructs a fresh view model.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): FlashViewModel = FlashViewModel(scope.get<ApiService>())
}
