// Stand-in for the launch-starter library (com.fmt.launch.starter): one piece of start-up work.
package com.fmt.launch.starter.task

import android.content.Context

/**
 * TaskDispatcher sets mContext (the application context) before run(), and runs it on a background thread.
 */
abstract class Task {

    protected lateinit var mContext: Context

    internal fun attachContext(context: Context) {
        mContext = context
    }

    abstract fun run()
}
