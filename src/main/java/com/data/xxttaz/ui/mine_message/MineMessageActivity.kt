/*
 * Screen with a header titled for messages and a back button that closes it; it hosts a
 * MineMessageFragment in its content frame, and that fragment does the list loading.
 */
package com.data.xxttaz.ui.mine_message

import android.content.Context
import android.content.Intent
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_mine_message.*

/**
 * @desc：我的消息
 */
class MineMessageActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_message
    }

    override fun initView() {
        setImmerseLayout()
        include_header_title.text = "我的消息"
        include_header_back.setOnClickListener {
            finish()
        }
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // initView returns.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, MineMessageFragment.newInstance()).commitNow()

    }
    companion object{
        fun toActivity(context: Context){
            val intent = Intent(context, MineMessageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
