/*
 * Base for activities. onCreate sets the layout from getLayoutId() and then calls initView() and
 * initData() in that order, so the views exist before any data work touches them;
 * setImmerseLayout() is an opt-in helper.
 */
package com.data.xxttaz.base.activity

import android.os.Bundle
import com.data.xxttaz.R
import com.gyf.immersionbar.ImmersionBar
import me.yokeyword.fragmentation.SupportActivity

/**
 * Every screen: sets its layout, then initView() and initData().
 */
abstract class BaseActivity : SupportActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
    }

    /**
     * A white status bar with dark icons above the content.
     */
    fun setImmerseLayout() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
    }
}
