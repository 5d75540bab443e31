/*
 * Application entry point. It keeps the application context in a static field, runs the Koin,
 * refresh-layout and AutoSize setup tasks through a TaskDispatcher, and blocks onCreate until all
 * of them finish.
 */
package com.data.xxttaz.base

import android.content.Context
import com.data.xxttaz.task.AutoSizeTask
import com.data.xxttaz.task.InitKoinTask
import com.data.xxttaz.task.SmartTask
import com.fmt.launch.starter.TaskDispatcher
import com.wukangjie.baselib.base.BaseApplication

/**
 * Starts Koin, the refresh layouts' defaults and AutoSize before the first screen.
 */
class App : BaseApplication() {

    companion object {
        lateinit var application: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the dispatcher starts, so it is ready for anything the tasks run.
        application = this
        val dispatcher = TaskDispatcher(this)
            .addTask(InitKoinTask())
            .addTask(SmartTask())
            .addTask(AutoSizeTask())
        dispatcher.start()
        // SmartTask must be done before any refresh layout is inflated.
        dispatcher.await()
    }
}
