/*
 * SupportFragment base in which the content layout and a centred ProgressBar share one
 * FrameLayout, so the bar draws over the content. View setup runs on every onViewCreated, while
 * initData() runs on the one-time onLazyInitView. The view model's loadingChange LiveData toggles
 * the bar. The bar reference is dropped together with the view, so later toggles do nothing.
 */
package com.data.xxttaz.base.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Observer
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import me.yokeyword.fragmentation.SupportFragment

/**
 * Every page: inflates getLayoutId() under a loading overlay, runs initView() and createObserver() when its view is
 * made, and initData() when it is first shown (onLazyInitView). The view model's loading state shows the overlay.
 */
abstract class BaseFragment : SupportFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the show methods use ?. so that
     * outside this window they are no-ops.
     */
    private var loadingView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun createObserver()

    abstract fun getViewModel(): BaseViewModel?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = FrameLayout(inflater.context)
        // Inflated with the FrameLayout as parent so it gets FrameLayout params, but attached by
        // hand. It is added first, so the progress bar added next draws above it.
        root.addView(inflater.inflate(getLayoutId(), root, false))
        // Starts hidden; only a true value from loadingChange shows it.
        loadingView = ProgressBar(inflater.context).apply { visibility = View.GONE }
        root.addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        createObserver()
        // Observed with viewLifecycleOwner, so each recreated view gets a fresh observer and the
        // old one stops together with its view. A null view model means the overlay is never
        // shown.
        getViewModel()?.loadingChange?.observe(viewLifecycleOwner, Observer {
            if (it) showLoadingView() else showContentView()
        })
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingView = null
    }

    /**
     * Tells the user when the device has no network.
     */
    fun checkNetwork() {
        val manager = _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo and one that is not connected both count as offline.
        @Suppress("DEPRECATION")
        if (manager.activeNetworkInfo?.isConnected != true) {
            Toast.makeText(_mActivity, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show()
        }
    }

    fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
    }

    fun showContentView() {
        loadingView?.visibility = View.GONE
    }
}
