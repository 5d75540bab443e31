/*
 * Hosts the about screen. initView calls setImmerseLayout, makes the header back button finish the
 * activity, sets the header title and puts a new MineAboutFragment into content_frame. Other
 * screens open it through the companion's toActivity.
 */
package com.data.xxttaz.ui.mine_about

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.view.CustomTextView

class MineAboutActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_mine_about

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        val title = findViewById<CustomTextView>(R.id.include_header_title)
        title.text="关于"
        // commitNow applies the replacement immediately, so the fragment is attached before
        // initView returns.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, MineAboutFragment.newInstance()).commitNow()

    }

    companion object {
        fun toActivity(context: Context) {
            val intent = Intent(context, MineAboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
