// Stand-in for the maker's base library (com.wukangjie.baselib): the Application that publishes the app context.
package com.wukangjie.baselib.base

import android.app.Application
import android.content.Context

/**
 * Subclasses call super.onCreate() first, so AppContext is set before anything reads it.
 */
open class BaseApplication : Application() {

    companion object {
        @JvmStatic
        lateinit var AppContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        AppContext = this
    }
}
