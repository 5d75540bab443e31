/*
 * Hosts the phone login screen. toActivity stores an optional follow-up Intent under LOGIN_INTENT.
 * initView reads it back and passes it to PhoneLoginFragment, which is attached synchronously in
 * content_frame.
 */
package com.data.xxttaz.ui.phone_login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity

const val LOGIN_INTENT = "login_intent"

class PhoneLoginActivity : BaseActivity() {
    companion object {
        /**
         * nextIntent defaults to null; Intent is Parcelable, so it can travel as an extra.
         */
        fun toActivity(context: Context, nextIntent: Intent? = null) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra(LOGIN_INTENT, nextIntent)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_phone_login

    @SuppressLint("CommitTransaction")
    override fun initView() {
        setImmerseLayout()
        // Yields null when no follow-up intent was passed, and that null goes on to the fragment.
        val nextIntent = intent.getParcelableExtra<Intent?>(LOGIN_INTENT)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, PhoneLoginFragment.newInstance(nextIntent))
            .commitNow()
    }
}
