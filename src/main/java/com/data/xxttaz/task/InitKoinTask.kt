/*
 * Starts Koin with the Android context and appModule; calling startKoin a second time in the same
 * process throws.
 */
package com.data.xxttaz.task

import com.data.xxttaz.di.appModule
import com.fmt.launch.starter.task.MainTask
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class InitKoinTask : MainTask() {

    override fun run() {
        startKoin {
            androidContext(mContext)
            modules(appModule)
        }
    }
}
