package com.data.xxttaz.room.news_data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * newsId is the primary key, so each news item has at most one row.
 */
@Entity(tableName = "news_data")
data class NewsData(@PrimaryKey var newsId:String,var isLike:Int)
