/*
 * Hosts the settings screen. It sets up an immersive header with a back button and a title, then
 * swaps MineSettingFragment into the content frame synchronously. It also listens for the
 * TEXT_SIZE bus event, which the fragment posts after a font-size pick or a logout. If any such
 * event arrived, finish relaunches MainActivity in a fresh task so the main screen is rebuilt with
 * the new state.
 */
package com.data.xxttaz.ui.mine_setting

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.data.TEXT_SIZE
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.view.CustomTextView
import com.jeremyliao.liveeventbus.LiveEventBus

class MineSettingActivity : BaseActivity() {
    companion object {
        fun toActivity(context: Context) {
            val intent = Intent(context, MineSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Set by any TEXT_SIZE event while this activity observes, and read only in finish.
     */
    var isChange = false

    override fun getLayoutId(): Int = R.layout.activity_mine_setting

    override fun initView() {
        LiveEventBus.get<Any>(TEXT_SIZE).observe(this, {
            isChange = true
        })
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "设置"
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, MineSettingFragment.newInstance())
                .commitNow()
    }

    /**
     * Both the header back button and the fragment's logout come through here, so either path
     * relaunches MainActivity once a change was seen.
     */
    override fun finish() {
        if(isChange){
            val intent = Intent(this,MainActivity::class.java)
            intent.flags  = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        super.finish()
    }

}
