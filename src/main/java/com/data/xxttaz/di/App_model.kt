/*
 * Wires local storage into Koin: one Room database singleton supplies both DAO singletons, and
 * appModule bundles this with the other modules for startup.
 */
package com.data.xxttaz.di

import androidx.room.Room
import com.data.xxttaz.room.AppDatabase
import com.data.xxttaz.room.comment_data.CommentDataDao
import com.data.xxttaz.room.news_data.NewsDataDao
import com.wukangjie.baselib.base.BaseApplication
import org.koin.dsl.module

/**
 * 项目仓库配置
 */
val reposModule = module {


}

/**
 * 项目本地仓库配置 数据库表
 */
private const val DB_NAME = "app_data_db"
val localModule = module {
    single<AppDatabase> {
        // With allowMainThreadQueries, Room does not throw when these DAOs are queried on the main
        // thread.
        Room.databaseBuilder(
            BaseApplication.AppContext, AppDatabase::class.java, DB_NAME
        ).allowMainThreadQueries().build()
    }
    // Each DAO is resolved from the same single database instance.
    single<NewsDataDao> { get<AppDatabase>().getNewsDataDao() }
    single<CommentDataDao> { get<AppDatabase>().getCommentDataDao() }
}

val appModule = listOf(viewModelModule, reposModule, remoteModule, localModule)
