// Stand-in for Fragmentation (me.yokeyword.fragmentation): the activity that hosts SupportFragments.
package me.yokeyword.fragmentation

import androidx.appcompat.app.AppCompatActivity

open class SupportActivity : AppCompatActivity() {

    /**
     * The fragment of that class this activity's manager holds (added by loadMultipleRootFragment), or null.
     */
    fun <T : ISupportFragment> findFragment(fragmentClass: Class<T>): T? =
        supportFragmentManager.findByClass(fragmentClass)

    /**
     * Adds all fragments to containerId and hides all but the one at showPosition.
     */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg toFragments: ISupportFragment) {
        supportFragmentManager.loadMultipleRoot(containerId, showPosition, toFragments)
    }

    /**
     * Shows showFragment and hides hideFragment, or, without it, every other SupportFragment of the activity.
     */
    fun showHideFragment(showFragment: ISupportFragment, hideFragment: ISupportFragment? = null) {
        supportFragmentManager.showHide(showFragment, hideFragment)
    }
}
