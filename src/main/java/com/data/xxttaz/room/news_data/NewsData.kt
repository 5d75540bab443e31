/*
 * Room row for news_data, keyed by the string news_id, with an integer is_like column.
 */
package com.data.xxttaz.room.news_data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "news_data")
data class NewsData(@PrimaryKey @ColumnInfo(name = "news_id") var newsId:String,@ColumnInfo(name = "is_like") var isLike:Int)
