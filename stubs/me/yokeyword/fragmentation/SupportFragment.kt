// Stand-in for Fragmentation (me.yokeyword.fragmentation): the fragment with lazy init and visibility callbacks.
package me.yokeyword.fragmentation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The fragment counts as shown while it is resumed, not hidden, visible to the user (a ViewPager's
 * setUserVisibleHint) and its parent SupportFragment, if any, is shown. onLazyInitView runs the first time it is
 * shown after its view is made; onSupportVisible and onSupportInvisible run on each change.
 */
open class SupportFragment : Fragment(), ISupportFragment {

    lateinit var _mActivity: AppCompatActivity

    private var supportVisible = false
    private var lazyInitDone = false
    private var savedState: Bundle? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity() as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        updateSupportVisible()
    }

    override fun onPause() {
        super.onPause()
        updateSupportVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateSupportVisible()
    }

    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateSupportVisible()
    }

    /**
     * A new view needs its data again, so the next showing runs onLazyInitView again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lazyInitDone = false
    }

    open fun onLazyInitView(savedInstanceState: Bundle?) {}

    open fun onSupportVisible() {}

    open fun onSupportInvisible() {}

    /**
     * Adds all fragments to containerId in this fragment's child manager and hides all but the one at showPosition.
     */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg toFragments: ISupportFragment) {
        childFragmentManager.loadMultipleRoot(containerId, showPosition, toFragments)
    }

    /**
     * Shows showFragment and hides hideFragment, or, without it, every other child SupportFragment.
     */
    fun showHideFragment(showFragment: ISupportFragment, hideFragment: ISupportFragment? = null) {
        childFragmentManager.showHide(showFragment, hideFragment)
    }

    /**
     * Focuses view and opens the keyboard for it once the view can take it.
     */
    fun showSoftInput(view: View) {
        view.requestFocus()
        // Posts with no delay here, while Fragmentation's showSoftInput waits a short fixed delay
        // before opening the keyboard.
        view.post {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun hideSoftInput() {
        val activity = activity ?: return
        val target = activity.currentFocus ?: view ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }

    private fun updateSupportVisible() {
        @Suppress("DEPRECATION")
        val shown = isResumed && !isHidden && userVisibleHint &&
            ((parentFragment as? SupportFragment)?.supportVisible ?: true)
        if (shown == supportVisible) return
        supportVisible = shown
        if (shown) {
            if (!lazyInitDone) {
                lazyInitDone = true
                onLazyInitView(savedState)
            }
            onSupportVisible()
        } else {
            onSupportInvisible()
        }
        if (isAdded) {
            childFragmentManager.fragments.forEach { (it as? SupportFragment)?.updateSupportVisible() }
        }
    }
}
