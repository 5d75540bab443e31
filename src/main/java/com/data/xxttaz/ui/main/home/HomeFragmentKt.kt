package com.data.xxttaz.ui.main.home

/**
 * 首页显示指定页面
 */
const val HOME_SHOW_PAGE = "home_show_page"
