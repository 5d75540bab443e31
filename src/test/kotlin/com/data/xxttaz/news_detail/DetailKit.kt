/*
 * Top-level helpers for the news detail tests. They store or clear the login, build the detail or
 * the activity a screen just started, find views and list rows by their text, and read a view's
 * text or the image resource it shows. Unlike find in MineTestBase, viewWithText does not skip
 * hidden views.
 */
package com.data.xxttaz.news_detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.ui.news_detail.NEWS_ID
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in as PhoneLoginViewModel leaves it: the member id the server returned, stored as "mid" ("" logs out). */
fun storeMid(mid: String) {
    // Writes the same MID key the app reads for its login state.
    var stored by Preference(MID, "")
    stored = mid
}

/** The screen [from] started last, which must be a [cls], built and shown. */
fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
    // Consumes that activity's last start, so each call follows exactly one start.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, intent.component!!.className)
    // The started intent is passed on, so the new screen gets its extras.
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The news detail as NewsDetailActivity.toActivity starts it. */
fun openNews(newsId: String): NewsDetailActivity = Robolectric.buildActivity(
    NewsDetailActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity::class.java).putExtra(NEWS_ID, newsId)
).setup().get()

/** The first view under [root] showing exactly [text]. */
fun viewWithText(root: View, text: String): View? {
    // Searches depth first in child order and returns the first exact match, whether shown or not.
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** The list row (a RecyclerView child) holding a view that shows [text]. */
fun rowWithText(root: View, text: String): View {
    var v: View = viewWithText(root, text) ?: throw AssertionError("no \"$text\" shown")
    // Climbs until the parent is the RecyclerView, so the returned view is the item view; a text
    // outside any list fails the cast at the top of the tree.
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}

/**
 * Both overloads throw if [id] is absent, because findViewById returns null there.
 */
fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The resource an ImageView was last given by setImageResource. */
fun ImageView.resId(): Int = shadowOf(drawable).createdFromResId
