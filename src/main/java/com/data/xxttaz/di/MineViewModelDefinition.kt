/*
 * Gives Koin a factory that creates a MineViewModel, passing in the ApiService looked up from the
 * scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.main.mine.MineViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MineViewModelDefinition : Function2<Scope, DefinitionParameters, MineViewModel> {
	/**
	 * A new instance is returned on every call.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): MineViewModel = MineViewModel(scope.get<ApiService>())
}
