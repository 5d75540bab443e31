@file:JvmName("NewsDetailActivityKt")

package com.data.xxttaz.ui.news_detail

/**
 * Extra key shared by toActivity and initView for the news id.
 */
const val NEWS_ID = "news_id"
