/*
 * Room DAO for news_data, shaped like the comment DAO but keyed by string news_id; the LiveData
 * query re-emits whenever the table changes.
 */
package com.data.xxttaz.room.news_data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface NewsDataDao {

    @Query("SELECT * FROM news_data")
    fun query(): LiveData<List<NewsData>>

    /**
     * Returns null when no row has that news_id.
     */
    @Query("SELECT * FROM news_data WHERE news_id=:id")
    suspend fun query(id: String):NewsData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(newsData: NewsData): Long

    @Update
    suspend fun update(newsData: NewsData): Int

    @Delete
    suspend fun delete(newsData: NewsData): Int

    @Query("DELETE FROM news_data")
    suspend fun deleteAll(): Int
}
