package com.data.xxttaz.data

/**
 * These are the storage and LiveEventBus key names. Renaming one orphans values saved under the old key.
 */
const val HOME_NAV_DATA = "home_nav_data"
const val MID = "mid"
const val MEM_BEAN = "mem_bean"
const val NEWS_BEAN = "news_bean"
const val SEARCH_HISTORY = "search_history"
const val USER_NAME = "user_name"
const val USER_FACE = "user_face"

const val TEXT_SIZE = "text_size"

const val IS_USER_AGREE = "is_user_agree"
