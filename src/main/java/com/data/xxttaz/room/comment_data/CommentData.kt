/*
 * Room row for comment_data, keyed by integer fid, with an integer is_like column.
 */
package com.data.xxttaz.room.comment_data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "comment_data")
data class CommentData(@PrimaryKey var fid: Int,@ColumnInfo(name = "is_like") var isLike:Int)
