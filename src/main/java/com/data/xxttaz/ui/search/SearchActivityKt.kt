@file:JvmName("SearchActivityKt")

package com.data.xxttaz.ui.search

/**
 * the hint text
 */
const val SEARCH_HINT = "search_hint"
