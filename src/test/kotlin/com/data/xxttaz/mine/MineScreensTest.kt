/*
 * Runs the 我的 tab's sub-screens end to end against the test server: follows, collections,
 * comments, messages and the profile editor. Most tests pick a member by storing a mid, tap an
 * entry on the tab and build whichever activity that tap started. They then wait, with the main
 * looper's clock advancing, until the server's data is shown. Changes made on a second screen (the
 * member page or the news detail) are checked by watching the first list update through the events
 * named in the waits. The profile test logs in through the phone login screen, uploads a picked
 * image and follows the new name and face back to the 我的 header.
 */
package com.data.xxttaz.mine

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.data.xxttaz.R
import com.data.xxttaz.ui.edit_user.EditUserActivity
import com.data.xxttaz.ui.edit_user.EditUserViewModel
import com.data.xxttaz.ui.mine_comment.MineCommentActivity
import com.data.xxttaz.ui.phone_login.PhoneLoginActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Base64

/** Tall enough that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MineScreensTest : MineTestBase() {

    /**
     * The mid is stored before the tap, so the entry opens its own screen rather than the login
     * page that a logged-out tap starts; open then builds the activity from the intent that tap
     * started.
     */
    private fun screen(entry: String, mid: String): Activity {
        store("mid", mid)
        tap(mineTab(), entry)
        return open()
    }

    @Test
    fun followsUnfollowAndFollowAgainThroughTheServer() {
        // Member "4" follows at least one author, whose row shows the followed button.
        val follows = screen("我的关注", "4")
        waitClock("the follows") { texts(follows).containsAll(listOf("车轮上的思考", "已关注")) }
        // Tapping the followed button unfollows; the row stays in the list with its button back to
        // "+关注".
        tap(follows, "已关注")
        waitClock("the unfollow") { texts(follows).contains("+关注") }
        assertEquals("取消关注", toast())
        // the member page follows again and announces it as mem_bean
        tap(follows, "车轮上的思考")
        // The member page's own follow label is "+ 关注" with a space, unlike the list's button.
        val focus = open<Activity>().findViewById<TextView>(R.id.memFocusTv)
        waitClock("the member page") { focus.text.toString() == "+ 关注" }
        focus.performClick()
        // The follow made on the member page must reach the follows list without that list being
        // reloaded here.
        waitClock("the mem_bean event") { texts(follows).contains("已关注") }
    }

    @Test
    fun collectionsDropTheNewsUncollectedInTheNewsScreen() {
        val title = "纯电轿车冬季续航实测：低温下续航保持率差异明显"
        // Member "5" has both news items collected.
        val collection = screen("我的收藏", "5")
        waitClock("the collections") { texts(collection).containsAll(listOf(title, "家用扫地机器人进入“免维护”时代，自清洁基站成标配")) }
        tap(collection, title)
        val news = open<Activity>()
        waitClock("the news") { news.findViewById<TextView>(R.id.newsTitle).text.toString() == title }
        news.findViewById<View>(R.id.news_collection_iv).performClick()
        // Uncollecting on the detail must remove the row from the still-open collection list.
        waitClock("the news_bean event") { !texts(collection).contains(title) }
        // A second click collects again; only the toast is checked, not the list.
        news.findViewById<View>(R.id.news_collection_iv).performClick()
        waitClock("the collect again") { toast() == "收藏成功" }
    }

    @Test
    fun commentsShowRepliesAndOwnCommentsAndOpenTheNews() {
        // logged out, the server refuses the list: the refresh ends and says why
        Robolectric.buildActivity(MineCommentActivity::class.java).setup()
        waitClock("the refusal") { toast() == "请先登录" }
        val comments = screen("我的评论", "5")
        waitClock("the replies") { texts(comments).contains("大部分语法兼容，存储过程需要少量调整。") }
        // The first tab lists replies to the member, so the member's own comment is not shown yet.
        assertFalse(texts(comments).contains("小区门口已经见过好几次了。"))
        tap(comments, "我发出的")
        waitClock("the member's comments") { texts(comments).contains("小区门口已经见过好几次了。") }
        tap(comments, "城市试点无人配送车，夜间送达时间缩短一半")
        // The tapped row started an intent carrying its news id under news_id.
        assertEquals("4", started().getStringExtra("news_id"))
    }

    @Test
    fun messagesListWhatOthersWroteAndOpenTheNews() {
        // Member "1" is the one who receives these messages.
        val messages = screen("我的消息", "1")
        val first = "读者小王 评论了你的文章《开源数据库新版本发布，复杂查询耗时下降三成》：升级之后老项目的兼容性怎么样？"
        waitClock("the messages") { texts(messages).contains(first) }
        tap(messages, first)
        assertEquals("1", started().getStringExtra("news_id"))
    }

    @Test
    fun profileEditorSavesANewNameAndAvatarForThe我的Header() {
        val main = mineTab()
        // Logging in through the phone screen, not by storing a mid, so the header is filled by
        // the login itself.
        tap(main, "点击登陆")
        val login = open<PhoneLoginActivity>()
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        login.findViewById<EditText>(R.id.phoneLoginPhone).setText("15900000909")
        tap(login, "获取验证码")
        waitFor("the code") { toast() == "发送成功，请注意查收" }
        // server.lastCode reads the code the test server issued for that number.
        login.findViewById<EditText>(R.id.phoneLoginCode).setText(server.lastCode("15900000909"))
        tap(login, "登录")
        waitFor("the login") { texts(main).contains("用户0909") }

        tap(main, "用户0909")
        val edit = open<EditUserActivity>()
        val save = edit.findViewById<TextView>(R.id.include_header_last_tv)
        val name = edit.findViewById<EditText>(R.id.nameValue)
        // Save is enabled only while the typed name differs from the current one, so typing the
        // original name back disables it again.
        assertFalse(save.isEnabled)
        name.setText("晨跑的人")
        assertTrue(save.isEnabled)
        name.setText("用户0909")
        assertFalse(save.isEnabled)
        name.setText("晨跑的人")

        edit.findViewById<View>(R.id.avatarIv).performClick()
        // The avatar click asks for the camera and storage permissions in this order before any
        // picker opens.
        val asked = shadowOf(edit).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // The grant is made on the shadow and then reported with IntArray(3), whose zeros equal
        // PERMISSION_GRANTED; after that the editor starts the picture selector.
        shadowOf(edit.application).grantPermissions(*asked.requestedPermissions)
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3))
        assertEquals(PictureSelectorActivity::class.java.name, startedClass())
        // the gallery's pick: a 1x1 PNG
        val png = File(edit.cacheDir, "face.png").apply {
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="))
        }
        // Delivers the pick as the selector's result, with realPath pointing at the cached PNG.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = png.path }))
        // Taken from edit.fragment's ViewModelStore, so this is the same EditUserViewModel the
        // screen writes to.
        val model = ViewModelProvider(edit.fragment)[EditUserViewModel::class.java]
        // The upload is done once picPath holds a URL under the server's upload path.
        waitFor("the upload") { model.picPath.value?.startsWith(server.baseUrl() + "upload/") == true }
        tap(edit, "保存")
        waitFor("the save") { edit.isFinishing }
        // Saving stores the uploaded URL as user_face and finishes the editor.
        assertEquals(model.picPath.value, pref("user_face"))
        waitFor("the 我的 header") { texts(main).contains("晨跑的人") }
        // the server keeps the face: 我的, shown again, stores what the server returns
        store("user_face", "")
        tap(main, "首页")
        tap(main, "我的")
        waitFor("the server's face") { pref("user_face") == model.picPath.value }
    }
}
