// Stand-in for AndroidAutoSize (me.jessyan.autosize): hooks density adaptation into every activity.
package me.jessyan.autosize

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object AutoSize {

    /**
     * Reads the design width ("design_width_in_dp", an integer meta-data of <application>) and adapts every activity
     * of this application from then on: when it is created (before its content view is set) and each time it starts.
     * With AutoSizeConfig's customFragment, each fragment's creation adapts its activity again.
     */
    @JvmStatic
    fun initCompatMultiProcess(context: Context) {
        val application = context.applicationContext as Application
        val metaData = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        val designWidthInDp = metaData?.getInt("design_width_in_dp") ?: 0
        check(designWidthInDp > 0) { "<application> has no meta-data design_width_in_dp" }
        val config = AutoSizeConfig.getInstance()
        config.designWidthInDp = designWidthInDp
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                config.adapt(activity, activity)
                if (config.isCustomFragment() && activity is FragmentActivity) {
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        object : FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                                config.adapt(f, activity)
                            }
                        }, true
                    )
                }
            }

            override fun onActivityStarted(activity: Activity) {
                config.adapt(activity, activity)
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
