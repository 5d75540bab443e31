/*
 * Declares the Room database, version 1, holding the news_data and comment_data tables, and
 * exposes one DAO per table for reading and writing their rows.
 */
package com.data.xxttaz.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.data.xxttaz.room.comment_data.CommentData
import com.data.xxttaz.room.comment_data.CommentDataDao
import com.data.xxttaz.room.news_data.NewsData
import com.data.xxttaz.room.news_data.NewsDataDao

@Database(entities = [NewsData::class,CommentData::class],version = 1)
abstract class AppDatabase :RoomDatabase(){
    abstract fun getNewsDataDao(): NewsDataDao
    abstract fun getCommentDataDao(): CommentDataDao
}
