/*
 * Drives comment flows end to end against the stub server: writing a comment and a reply from a
 * news page, opening one comment's detail page with its replies, and liking and unliking a
 * comment. Each test first stores a member id so login checks pass. It then waits on the main
 * looper for server-fed text before touching rows. The like tests check that the on-screen count,
 * the icon and the comment's Room row agree.
 */
package com.data.xxttaz.comment_detail

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.news_detail.follow
import com.data.xxttaz.news_detail.openNews
import com.data.xxttaz.news_detail.resId
import com.data.xxttaz.news_detail.rowWithText
import com.data.xxttaz.news_detail.storeMid
import com.data.xxttaz.news_detail.text
import com.data.xxttaz.news_detail.viewWithText
import com.data.xxttaz.room.comment_data.CommentData
import com.data.xxttaz.room.comment_data.CommentDataDao
import com.data.xxttaz.ui.comment_detail.CommentDetailActivity
import com.data.xxttaz.ui.comment_detail.CommentDetailAdapter
import com.data.xxttaz.ui.news_detail.NewsCommentAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommentTest : AppTestBase() {

    /** Types [msg] into the editor the last tap opened (its hint must be [hint]) and publishes it. */
    private fun publish(hint: String, msg: String) {
        // The editor is the custom view of the most recent MaterialDialog, so this must run right
        // after the tap that opened it.
        val editor = (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView()
        val edit = editor.findViewById<EditText>(R.id.comment_text)
        val button = editor.findViewById<TextView>(R.id.comment_publish)
        assertEquals(hint, edit.hint.toString())
        // The publish button must stay disabled both for empty text and for text made only of
        // spaces.
        assertFalse(button.isEnabled)
        edit.setText("   ")
        assertFalse(button.isEnabled)
        edit.setText(msg)
        button.performClick()
    }

    private fun shown(activity: Activity, text: String) = viewWithText(activity.window.decorView, text) != null

    /** A finger's tap on the list row [row] at the character [at] of its text view [tv]. */
    private fun tapText(row: View, tv: TextView, at: Int) {
        // Finds the character's position inside the text view. x is its left edge plus padding and
        // one pixel, so the point falls on that character; y is the middle of its line.
        val line = tv.layout.getLineForOffset(at)
        var x = tv.layout.getPrimaryHorizontal(at) + tv.totalPaddingLeft + 1
        var y = (tv.layout.getLineTop(line) + tv.layout.getLineBottom(line)) / 2f + tv.totalPaddingTop
        var v: View = tv
        // Walks up from the text view to the row, adding each view's left and top, to turn the
        // point into row coordinates. The text view must lie inside the row, and scroll offsets
        // are not counted.
        while (v !== row) {
            x += v.left
            y += v.top
            v = v.parent as View
        }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at one point make a tap, routed by the row to the child under it as
            // a real touch would be.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
    }

    @Test
    fun commentAndReplyFromTheNewsDetailReachTheServerAndItsList() {
        storeMid("6")
        // Twelve repeats push the comment past three lines so it later shows collapsed; the
        // nanoTime suffix keeps it distinct from other tests' texts on the shared server.
        val comment = "北方冬天续航确实是痛点，".repeat(12) + System.nanoTime()
        val reply = "同感，期待热泵车型的数据 ${System.nanoTime()}"
        val first = "北方用户最关心的就是这个，期待更多车型的数据。"
        val detail = openNews("17")
        waitFor("the comments") { shown(detail, first) }
        detail.findViewById<View>(R.id.bottomComment).performClick()
        publish("有何高见，展开讲讲", comment)
        waitFor("the comment saved") { ShadowToast.getTextOfLatestToast() == "评论成功，等待审核通过" }
        // Resetting after the first save stops the second wait from passing on the old toast.
        ShadowToast.reset()
        rowWithText(detail.window.decorView, first).performClick()
        publish("回复：读者小王", reply)
        waitFor("the reply saved") { ShadowToast.getTextOfLatestToast() == "评论成功，等待审核通过" }

        // The screen says the comment awaits review; the server has taken both, so the list shows them when opened again.
        val again = openNews("17")
        val list = again.findViewById<RecyclerView>(R.id.commentRv)
        // The two rows are the comment already there and the new one, which must be listed first;
        // the reply sits inside a row, not as a row of its own.
        waitFor("the new comment") { list.childCount == 2 && (list.adapter as NewsCommentAdapter).getItem(0).msg == comment }
        assertEquals("2", again.text(R.id.news_comment_tv))
        // A comment longer than three lines shows collapsed with 展开, which expands it.
        val row = list.getChildAt(0)
        val content = row.findViewById<TextView>(R.id.comment_content)
        assertTrue(content.text.toString(), content.text.endsWith("...展开"))
        // Tapping the last character hits the 展开 link at the end of the collapsed text.
        tapText(row, content, content.text.length - 1)
        waitFor("the comment expanded, all of it shown") {
            // The height check waits until the view has been laid out again for the full text, not
            // merely given the text.
            content.text.toString() == comment + "收起" && content.height == content.layout.height + content.totalPaddingTop + content.totalPaddingBottom
        }
        // A tap elsewhere on the text still reaches the row, which opens the reply box.
        val editor = ShadowDialog.getLatestDialog()
        tapText(row, content, 0)
        waitFor("the reply box") { ShadowDialog.getLatestDialog() !== editor }
        val replies = texts(rowWithText(again.window.decorView, first).findViewById<View>(R.id.comment_reply_list))
        assertTrue(replies.toString(), replies.last().endsWith("：$reply"))
    }

    @Test
    fun commentDetailShowsOneCommentWithItsRepliesAndLikeAndTakesReplies() {
        storeMid("6")
        val detail = openNews("24")
        waitFor("the comments") { shown(detail, "今年终于抽中了！") }
        val row = rowWithText(detail.window.decorView, "今年终于抽中了！")
        val good = row.text(R.id.comment_awesome_num).toInt()
        row.findViewById<View>(R.id.comment_bottom).performClick()
        val page = follow(detail, CommentDetailActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as CommentDetailAdapter
        waitFor("the comment and its replies") { page.text(R.id.bottomCommentTv) == "回复：读者小王" && adapter.data.size >= 2 }
        assertEquals("今年终于抽中了！", page.text(R.id.comment_content))
        assertEquals(listOf("恭喜，赛前记得做好补给计划。", "羡慕，我连续三年没中签。"), adapter.data.take(2).map { it.msg })

        // Liking the comment here moves its count here and, through "top_like", on the news detail.
        val dao = get(CommentDataDao::class.java)
        val likeIcon = page.findViewById<ImageView>(R.id.comment_awesome_icon)
        // One pass likes and the next unlikes: the count goes to good + 1 and back to good (for
        // example 5, then 6, then 5), with isLike 1 and then 0.
        for ((liked, count) in listOf(1 to good + 1, 0 to good)) {
            page.findViewById<View>(R.id.comment_awesome).performClick()
            // The Room row for this comment is queried as 10 and must agree with the screen before
            // the loop moves on.
            waitFor("like $liked") { page.text(R.id.comment_awesome_num) == "$count" && runBlocking { dao.query(10) }?.isLike == liked }
            assertEquals(if (liked == 1) R.mipmap.like_sel else R.mipmap.like_nor, likeIcon.resId())
            waitFor("the news detail told") { rowWithText(detail.window.decorView, "今年终于抽中了！").text(R.id.comment_awesome_num) == "$count" }
        }
        // saving a like state again replaces the row
        runBlocking { dao.insert(CommentData(10, 1)) }
        assertEquals(1, runBlocking { dao.query(10) }?.isLike)

        // A reply from the bottom box answers the comment; one from a tapped reply answers that reply.
        val toComment = "谢谢，一起加油 ${System.nanoTime()}"
        val toReply = "补给计划已经做好了 ${System.nanoTime()}"
        page.findViewById<View>(R.id.bottomComment).performClick()
        publish("回复：读者小王", toComment)
        waitFor("the reply to the comment") { adapter.data.any { it.msg == toComment } }
        // Tapping a reply row addresses the next reply to that reply's author, which the editor
        // hint then shows.
        rowWithText(page.window.decorView, "恭喜，赛前记得做好补给计划。").performClick()
        publish("回复：球场边", toReply)
        waitFor("the reply to the reply") { adapter.data.any { it.msg == toReply } }
        // pUserName records whom each reply answers: the comment's author for the bottom box, and
        // the tapped reply's author otherwise.
        assertEquals("读者小王", adapter.data.first { it.msg == toComment }.pUserName)
        assertEquals("球场边", adapter.data.first { it.msg == toReply }.pUserName)
    }

    @Test
    fun aCommentLikeFlipsItsCountAndItsRoomRowIsInsertedThenUpdated() {
        storeMid("5")
        val detail = openNews("9")
        val text = "周边几家店确实排队的人变多了。"
        waitFor("the comments") { shown(detail, text) }
        // The row is looked up afresh on every use rather than held, so each check reads whatever
        // row the list shows at that moment.
        val row = { rowWithText(detail.window.decorView, text) }
        val good = row().text(R.id.comment_awesome_num).toInt()
        val dao = get(CommentDataDao::class.java)
        // No Room row exists for comment 8 before the first like, so the first click inserts it
        // and the second updates it.
        assertNull(runBlocking { dao.query(8) })
        for ((liked, count) in listOf(1 to good + 1, 0 to good)) {
            row().findViewById<View>(R.id.comment_awesome).performClick()
            waitFor("like $liked") { row().text(R.id.comment_awesome_num) == "$count" && runBlocking { dao.query(8) }?.isLike == liked }
            assertEquals(if (liked == 1) R.mipmap.like_sel else R.mipmap.like_nor, row().findViewById<ImageView>(R.id.comment_awesome_icon).resId())
        }
    }
}
