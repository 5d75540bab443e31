/*
 * Acts as a Koin definition function that builds a CommentDetailViewModel from two dependencies
 * resolved from the same scope.
 */
package com.data.xxttaz.di

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.room.comment_data.CommentDataDao
import com.data.xxttaz.ui.comment_detail.CommentDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CommentDetailViewModelDefinition : Function2<Scope, DefinitionParameters, CommentDetailViewModel> {
	/**
	 * ApiService is resolved before CommentDataDao, matching the constructor's argument order, and
	 * each call returns a new instance.
	 */
	override fun invoke(scope: Scope, it: DefinitionParameters): CommentDetailViewModel = CommentDetailViewModel(scope.get<ApiService>(),scope.get<CommentDataDao>())
}
