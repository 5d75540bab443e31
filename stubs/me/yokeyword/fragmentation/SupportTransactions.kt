// Stand-in for Fragmentation (me.yokeyword.fragmentation): the show/hide transactions SupportActivity and SupportFragment share.
package me.yokeyword.fragmentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Each fragment is tagged with its class name, which findFragment looks up.
 */
internal fun FragmentManager.loadMultipleRoot(containerId: Int, showPosition: Int, fragments: Array<out ISupportFragment>) {
    val transaction = beginTransaction()
    fragments.forEachIndexed { index, supportFragment ->
        val fragment = supportFragment as Fragment
        transaction.add(containerId, fragment, fragment.javaClass.name)
        if (index != showPosition) transaction.hide(fragment)
    }
    transaction.commitBeforeLayout()
}

/**
 * Without hideFragment, every other SupportFragment of this manager is hidden.
 */
internal fun FragmentManager.showHide(showFragment: ISupportFragment, hideFragment: ISupportFragment?) {
    val show = showFragment as Fragment
    val transaction = beginTransaction().show(show)
    if (hideFragment == null) {
        fragments.filter { it !== show && it is ISupportFragment }.forEach { transaction.hide(it) }
    } else if (hideFragment !== showFragment) {
        transaction.hide(hideFragment as Fragment)
    }
    transaction.commitBeforeLayout()
}

internal fun <T : ISupportFragment> FragmentManager.findByClass(fragmentClass: Class<T>): T? =
    fragmentClass.cast(findFragmentByTag(fragmentClass.name))

/**
 * Runs the transaction now, so the next layout pass sees it. commitNow is refused while the manager is itself
 * executing transactions; the transaction then runs with that pending work instead.
 */
private fun FragmentTransaction.commitBeforeLayout() {
    try {
        commitNowAllowingStateLoss()
    } catch (e: IllegalStateException) {
        commitAllowingStateLoss()
    }
}
