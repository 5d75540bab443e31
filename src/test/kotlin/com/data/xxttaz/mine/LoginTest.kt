/*
 * Exercises PhoneLoginActivity and the login gate on top of MineTestBase's helpers for opening
 * started activities, tapping by label and reading toasts and preferences. One test logs in from
 * settings, first with a wrong code and then the right one. It checks the stored member, the
 * editor started after login, and the login state reaching the 我的 header and the settings screen.
 * The others check the order of the input checks and the 60-second resend countdown, the reset
 * after a failed send, LoginUtils.isLogin's redirect when no mid is stored, and the agreement
 * links that open WebViewActivity.
 */
package com.data.xxttaz.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.data.xxttaz.R
import com.data.xxttaz.ui.edit_user.EditUserActivity
import com.data.xxttaz.ui.mine_follow.MineFollowActivity
import com.data.xxttaz.ui.phone_login.LOGIN_INTENT
import com.data.xxttaz.ui.phone_login.PhoneLoginActivity
import com.data.xxttaz.ui.web.WebViewActivity
import com.data.xxttaz.util.LoginUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest : MineTestBase() {

    private fun Activity.edit(id: Int) = findViewById<EditText>(id)

    @Test
    fun loginFromSettingsStoresTheMemberAndResumesTheEditor() {
        val main = mineTab()
        // Settings opens from the 我的 header.
        main.findViewById<View>(R.id.header_setting).performClick()
        val settings = open<Activity>()
        // 个人资料 needs a member, so with none stored it leads to the login screen.
        tap(settings, "个人资料")
        val login = open<PhoneLoginActivity>()
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        login.edit(R.id.phoneLoginPhone).setText("13800000006")
        tap(login, "获取验证码")
        waitFor("the code") { toast() == "发送成功，请注意查收" }
        // The leading x makes the code wrong while it still contains the real one.
        login.edit(R.id.phoneLoginCode).setText("x" + server.lastCode("13800000006"))
        tap(login, "登录")
        waitFor("the refusal") { toast() == "验证码错误" }
        // A refused code keeps the login screen open.
        assertFalse(login.isFinishing)

        login.edit(R.id.phoneLoginCode).setText(server.lastCode("13800000006"))
        tap(login, "登录")
        // The screen finishing is the sign that login succeeded.
        waitFor("the login") { login.isFinishing }
        // The member's mid and name are saved from the login reply.
        assertEquals(listOf("6", "夜读人"), listOf(pref("mid"), pref("user_name")))
        assertTrue(pref("user_face").startsWith(server.baseUrl()))
        // After login the screen goes on to the editor that was asked for before login.
        assertEquals(EditUserActivity::class.java.name, startedClass())
        // login_state reaches the 我的 header and the settings' logout button
        waitFor("the 我的 header") { texts(main).contains("夜读人") }
        assertTrue(texts(settings).contains("退出登录"))
    }

    @Test
    fun loginChecksRunInOrderAndTheCountdownBlocksResends() {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        val get = login.findViewById<TextView>(R.id.phoneCodeGet)
        // Each tap's toast is read right away, so the checks below show their order: agreement,
        // phone number, code.
        fun loginToast(): String? = tap(login, "登录").let { toast() }
        assertEquals("请阅读并同意用户服务协议及隐私协议", loginToast())
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        // 12800000003 is refused as a phone number and 13800000003 is accepted.
        login.edit(R.id.phoneLoginPhone).setText("12800000003")
        assertEquals("请输入正确的手机号", loginToast())
        login.edit(R.id.phoneLoginPhone).setText("13800000003")
        assertEquals("请输入验证码", loginToast())

        get.performClick()
        // The countdown starts at 60.
        waitFor("the countdown") { get.text.toString() == "60秒后重发" }
        get.performClick()
        // A tap during the countdown is refused.
        assertEquals("请稍后再试", toast())
        // At 30.5 s the label reads 30, and the half second keeps the check off a tick boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500))
        assertEquals("30秒后重发", get.text.toString())
        // At 60.5 s in total the countdown is over and the label resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("重新获取", get.text.toString())
        get.performClick()
        waitFor("a second countdown") { get.text.toString() == "60秒后重发" }
    }

    @Test
    fun aFailedSendResetsTheButton() {
        // The ServerSocket is closed right after its port is read, so nothing listens there and
        // the send fails.
        System.setProperty("news.base.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        try {
            val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
            login.edit(R.id.phoneLoginPhone).setText("13800000003")
            tap(login, "获取验证码")
            waitFor("the failure") { toast() == "发送失败，请稍后重试" }
            assertEquals("重新获取", login.findViewById<TextView>(R.id.phoneCodeGet).text.toString())
        } finally {
            // Restores the server's URL even if the test fails, so later tests reach it.
            System.setProperty("news.base.url", server.baseUrl())
        }
    }

    @Test
    fun isLoginOpensTheLoginScreenWithoutAStoredMid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wanted = Intent(activity, MineFollowActivity::class.java)
        // Without a mid, isLogin returns false and starts the login screen, carrying the wanted
        // intent under LOGIN_INTENT.
        assertFalse(LoginUtils.isLogin(activity, wanted))
        val login = started()
        assertEquals(PhoneLoginActivity::class.java.name, login.component!!.className)
        assertEquals(wanted.component, login.getParcelableExtra<Intent>(LOGIN_INTENT)!!.component)
        // With a mid stored, isLogin passes and starts nothing.
        store("mid", "5")
        assertTrue(LoginUtils.isLogin(activity, wanted))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun agreementLinkOpensTheWebPageWithItsTitle() {
        tap(mineTab(), "点击登陆")
        val privacy = open<PhoneLoginActivity>().findViewById<TextView>(R.id.loginPrivacy)
        // The agreement text has two clickable spans, tried in order.
        val links = (privacy.text as Spanned).getSpans(0, privacy.length(), ClickableSpan::class.java)
        links[0].onClick(privacy)
        // The first link starts WebViewActivity with the page in the web_url extra.
        assertEquals("https://www.app.example/lives/9001.html", started().getStringExtra("web_url"))
        links[1].onClick(privacy)
        // The second link's activity is built to check that its WebView loads the URL.
        val web = open<WebViewActivity>()
        val view = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.app.example/lives/9002.html", shadowOf(view).lastLoadedUrl)
        // A title sent through the chrome client shows in the screen's header.
        shadowOf(view).webChromeClient.onReceivedTitle(view, "隐私协议")
        assertTrue(texts(web).contains("隐私协议"))
        web.findViewById<View>(R.id.include_header_back).performClick()
        assertTrue(web.isFinishing)
    }
}
