/*
 * Room DAO for comment_data: one observable query over all rows, plus suspend calls that look up,
 * write and remove rows by fid.
 */
package com.data.xxttaz.room.comment_data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CommentDataDao {

    @Query("SELECT * FROM comment_data")
    fun query(): LiveData<List<CommentData>>

    /**
     * Returns null when no row has that fid.
     */
    @Query("SELECT * FROM comment_data WHERE fid=:id")
    suspend fun query(id: Int):CommentData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(commentData: CommentData): Long

    @Update
    suspend fun update(commentData: CommentData): Int

    @Delete
    suspend fun delete(commentData: CommentData): Int

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM comment_data")
    suspend fun deleteAll(): Int
}
