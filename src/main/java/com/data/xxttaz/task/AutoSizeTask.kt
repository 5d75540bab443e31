/*
 * Startup task that initializes AndroidAutoSize screen adaptation for the context and sets its
 * global configuration.
 */
package com.data.xxttaz.task

import android.app.Activity
import com.fmt.launch.starter.task.Task
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener

class AutoSizeTask : Task() {

    override fun run() {
        AutoSize.initCompatMultiProcess(mContext)
        // Custom fragments are adapted too, and the system font scale is excluded, so text sizes
        // follow only the adapted density.
        val config = AutoSizeConfig.getInstance()
            .setCustomFragment(true)
            .setExcludeFontScale(true)
            .setOnAdaptListener(object : onAdaptListener {
                override fun onAdaptBefore(target: Any, activity: Activity) {

                }

                override fun onAdaptAfter(target: Any, activity: Activity) {

                }
            })
        config.setUseDeviceSize(true)
    }
}
