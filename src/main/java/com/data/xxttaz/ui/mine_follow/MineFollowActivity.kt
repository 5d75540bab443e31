/*
 * Hosts MineFollowFragment in R.id.content_frame below a header whose title is fixed and whose
 * back button finishes the screen. The companion's toActivity starts it from the given context.
 */
package com.data.xxttaz.ui.mine_follow

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.view.CustomTextView

class MineFollowActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_mine_follow

    override fun initView() {
        setImmerseLayout()

        val title = findViewById<CustomTextView>(R.id.include_header_title)
        title.text = "我的关注"

        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }

        // commitNow applies the replace at once, so the fragment is attached before initView
        // returns.
        val mFragment = MineFollowFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, mFragment)
            .commitNow()
    }

    companion object {
        fun toActivity(context: Context){
            val intent = Intent(context, MineFollowActivity::class.java)
            context.startActivity(intent)
        }
    }
}
