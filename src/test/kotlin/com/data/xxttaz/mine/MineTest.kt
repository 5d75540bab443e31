/*
 * Checks the 我的 tab and the settings and about screens. Logged out, the tab sends protected
 * entries to the login screen. Once a mid is stored and a login_state event is posted, it loads
 * the member and opens each screen. The settings tests cover the text size kept through
 * Preference, cache clearing, the agreement pages, the notification-settings intent and its
 * fallback, the profile entry, the way back and logout. Every activity is built with Robolectric,
 * and what it started is read as intents from the application shadow.
 */
package com.data.xxttaz.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.data.Preference
import com.data.xxttaz.ui.edit_user.EditUserActivity
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.mine.MineAdapter
import com.data.xxttaz.ui.mine_about.MineAboutActivity
import com.data.xxttaz.ui.mine_collection.MineCollectionActivity
import com.data.xxttaz.ui.mine_comment.MineCommentActivity
import com.data.xxttaz.ui.mine_follow.MineFollowActivity
import com.data.xxttaz.ui.mine_message.MineMessageActivity
import com.data.xxttaz.ui.mine_setting.MineSettingActivity
import com.data.xxttaz.ui.phone_login.PhoneLoginActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest : MineTestBase() {

    @Test
    fun mineTabFollowsTheLoginAndOpensItsScreens() {
        val main = mineTab()
        assertTrue(texts(main).containsAll(listOf("点击登陆", "登录后可关注作者、收藏和评论")))
        tap(main, "我的收藏")
        // Collections while logged out must open the login screen instead.
        assertEquals(PhoneLoginActivity::class.java.name, startedClass())
        main.findViewById<View>(R.id.header_setting).performClick()
        assertEquals(MineSettingActivity::class.java.name, startedClass())
        tap(main, "关于我们")
        assertEquals(MineAboutActivity::class.java.name, startedClass())

        store("mid", "5")
        // Storing mid alone changes nothing on the shown tab; the login_state event makes it fetch
        // member "5".
        LiveEventBus.get("login_state", Boolean::class.java).post(true)
        waitFor("the member") { texts(main).contains("读者小王") }
        assertFalse(texts(main).contains("登录后可关注作者、收藏和评论"))
        // Logged in, each entry opens its own screen, and the member's name opens the profile
        // editor.
        mapOf("我的关注" to MineFollowActivity::class.java, "我的收藏" to MineCollectionActivity::class.java,
            "我的评论" to MineCommentActivity::class.java, "我的消息" to MineMessageActivity::class.java,
            "读者小王" to EditUserActivity::class.java).forEach { (entry, screen) ->
            tap(main, entry)
            assertEquals(screen.name, startedClass())
        }
        // A user_name event renames the header at once, with no server call.
        LiveEventBus.get("user_name", String::class.java).post("改了名")
        waitFor("the user_name event") { texts(main).contains("改了名") }
        // shown again, the tab asks the server
        tap(main, "首页")
        tap(main, "我的")
        waitFor("the refresh") { texts(main).contains("读者小王") }
    }

    @Test
    fun settingsStoreTheTextSizeClearTheCacheAndOpenTheirPages() {
        store("mid", "5")
        val main = mineTab()
        // A 4096-byte file makes the cache size non-zero, so the "0KB" seen after clearing proves
        // the clear.
        File(main.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        main.findViewById<View>(R.id.header_setting).performClick()
        val settings = open<MineSettingActivity>()
        assertTrue(texts(settings).containsAll(listOf("字号设置", "中（默认）", "退出登录")))
        assertFalse(texts(settings).contains("0KB"))
        tap(settings, "清除缓存")
        assertEquals("清除成功", toast())
        assertTrue(texts(settings).contains("0KB"))

        tap(settings, "字号设置")
        // The "小" label's parent is the dialog's ListView; clicking position 2 picks the third
        // option, stored as 2 and labelled "大".
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        (find(picker, "小")!!.parent as ListView).performItemClick(null, 2, 2)
        tap(picker, "确定")
        // Read through the same key and default the screen uses.
        val size by Preference("text_size", 1)
        assertEquals(2, size)
        waitFor("the new label") { texts(settings).contains("大") }

        tap(settings, "用户服务协议")
        // Each agreement row opens the web screen with its page address in web_url.
        assertEquals("https://www.news-app.example/lives/9001.html", started().getStringExtra("web_url"))
        tap(settings, "隐私协议")
        assertEquals("https://www.news-app.example/lives/9002.html", started().getStringExtra("web_url"))
        // Robolectric does not check intents by default, so the notification-settings intent is
        // recorded as started.
        tap(settings, "推送设置")
        started().let {
            assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", it.action)
            assertEquals(settings.packageName, it.getStringExtra("android.provider.extra.APP_PACKAGE"))
        }
        // where nothing takes that, the app's details page is found by its package URI
        shadowOf(settings.application).checkActivities(true)
        val details = ComponentName("com.android.settings", "AppDetails")
        shadowOf(settings.packageManager).addActivityIfNotPresent(details)
        shadowOf(settings.packageManager).addIntentFilterForActivity(details,
            IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS").apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        tap(settings, "推送设置")
        assertEquals("package:${settings.packageName}", started().dataString)
        // Turned off again so the profile entry's start is not checked against the package
        // manager.
        shadowOf(settings.application).checkActivities(false)
        tap(settings, "个人资料")
        assertEquals(EditUserActivity::class.java.name, startedClass())
        // Back from settings restarts MainActivity as a new task that clears the old one.
        settings.findViewById<View>(R.id.include_header_back).performClick()
        val restart = started()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }

    @Test
    fun textSizeLabelForEachStoredValue() {
        // Each stored value is written before a fresh settings screen is built, so the label is
        // read at creation. A value outside 0 to 3, such as 7, shows an empty label.
        mapOf(0 to "小", 1 to "中（默认）", 2 to "大", 3 to "超大", 7 to "").forEach { (stored, label) ->
            var size by Preference("text_size", 1)
            size = stored
            val settings = Robolectric.buildActivity(MineSettingActivity::class.java).setup().get()
            val rows = settings.findViewById<RecyclerView>(R.id.recyclerView).adapter as MineAdapter
            // Row 0 of the settings list is the text-size row.
            assertEquals(label, rows.getItem(0).value)
        }
    }

    @Test
    fun logoutShowsOnlyWhenLoggedInAndClearsTheMember() {
        // With no mid stored, the logout row is absent.
        assertFalse(texts(Robolectric.buildActivity(MineSettingActivity::class.java).setup().get()).contains("退出登录"))
        listOf("mid" to "5", "user_name" to "读者小王", "user_face" to "f.png").forEach { store(it.first, it.second) }
        val settings = Robolectric.buildActivity(MineSettingActivity::class.java).setup().get()
        tap(settings, "退出登录")
        // pref returns "" for a removed key too, so this holds whether logout empties or removes
        // the three keys.
        assertEquals(listOf("", "", ""), listOf(pref("mid"), pref("user_name"), pref("user_face")))
        // Logout closes settings and starts MainActivity.
        assertTrue(settings.isFinishing)
        assertEquals(MainActivity::class.java.name, startedClass())
    }

    @Test
    fun aboutShowsTheVersionAndCopiesARow() {
        val main = mineTab()
        tap(main, "关于我们")
        val about = open<Activity>()
        assertTrue(texts(about).containsAll(listOf("V1.0.1", "我要投稿", "submissions@news.example", "商务合作")))
        // Tapping a contact row copies its address to the clipboard and toasts.
        tap(about, "投资机构合作")
        val clip = (about.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("investors@news.example", clip.getItemAt(0).text)
        assertEquals("复制成功", toast())
    }
}
