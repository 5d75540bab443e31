/*
 * Acts as a Koin definition function that constructs a PhoneLoginViewModel around the ApiService
 * resolved from the scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.phone_login.PhoneLoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneLoginViewModelDefinition : Function2<Scope, DefinitionParameters, PhoneLoginViewModel> {
	/**
	 * Each call builds a fresh view model.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): PhoneLoginViewModel = PhoneLoginViewModel(scope.get<ApiService>())
}
