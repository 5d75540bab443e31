/*
 * Acts as a Koin definition function that builds a MineMessageViewModel from the ApiService
 * resolved in the given scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.mine_message.MineMessageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MineMessageViewModelDefinition : Function2<Scope, DefinitionParameters, MineMessageViewModel> {
	/**
	 * Each invocation constructs a new instance.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): MineMessageViewModel = MineMessageViewModel(scope.get<ApiService>())
}
