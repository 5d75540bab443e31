/*
 * Tests the 快讯 tab: day headers and paging in the latest list, folding and unfolding a row,
 * sharing a row to WeChat, the pinned header, and the ordering of the hot list. It also tests
 * DateUtils and the header placement in FlashChildViewModel directly. clickText is a top-level
 * helper that the discover and search tests import too. ShadowWXAPIFactory is registered through
 * @Config shadows, so the app's createWXAPI call reaches it. It records the last request in
 * companion fields, which outlive a single test. NATIVE graphics mode gives real pixel output,
 * which the getPixel check needs.
 */
package com.data.xxttaz.ui.main.flash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsLivesResponseBean
import com.data.xxttaz.data.response.GetNewsLivesResponseBean.ListBean
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.flash.child.FlashChildViewModel
import com.data.xxttaz.ui.main.flash.child.FlashHotAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.data.xxttaz.ui.main.flash.child.FlashNewAdapter
import com.data.xxttaz.util.DateUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wukangjie.baselib.model.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Clicks the nearest view with a click listener at or above the first visible text [text] under [root]. */
fun clickText(root: View, text: String) {
    // Searches depth-first, visiting children in index order. A subtree whose root is not VISIBLE
    // is skipped whole, so the first visible match in child order wins.
    fun find(v: View): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        // asSequence makes the search lazy, so it stops at the first child subtree that yields a
        // match.
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    var view = find(root) ?: throw AssertionError("no view shows $text")
    // Climbs to the nearest ancestor with a click listener. This relies on such an ancestor
    // existing between the match and root.
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

/** Wraps the WeChat SDK's API object to record what the share hands to sendReq (WeChat itself is not installed). */
@Implements(WXAPIFactory::class, isInAndroidSdk = false)
class ShadowWXAPIFactory {
    /**
     * These companion fields are static, so they hold the last request from any test until
     * something overwrites them.
     */
    companion object {
        var sent: BaseReq? = null
        var delivered: Any? = null

        @JvmStatic
        @Implementation
        fun createWXAPI(context: Context, appId: String, checkSignature: Boolean): IWXAPI {
            // Calls the four-argument overload, which this shadow does not replace, so the call
            // reaches the SDK's own factory instead of looping back here.
            val real = WXAPIFactory.createWXAPI(context, appId, checkSignature, 2)
            // The dynamic proxy forwards every IWXAPI call to the real object. args is null for
            // methods without parameters, hence the empty array.
            return Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
                method.invoke(real, *(args ?: emptyArray())).also {
                    if (method.name == "sendReq") {
                        sent = args[0] as BaseReq
                        // delivered holds what sendReq returned. The test expects false, since
                        // WeChat is not installed.
                        delivered = it
                    }
                }
            } as IWXAPI
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowWXAPIFactory::class])
class FlashTest : AppTestBase() {

    /**
     * Uses the default time zone and the current time of day: daysAgo(1) is this moment yesterday.
     */
    private fun daysAgo(n: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -n) }.time
    /**
     * Formats dates as "2021-03-08", the form the DateUtils methods take.
     */
    private val dash = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    @Test
    fun latestByDayExpandShareToWeChatAndHot() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickText(activity.window.decorView, "快讯")
        val flash = activity.supportFragmentManager.fragments.filterIsInstance<FlashFragment>().single()
        // Waits until both child pages, latest and hot, are attached before their views are read.
        waitFor("the two tabs") { flash.childFragmentManager.fragments.size == 2 }
        val pages = flash.childFragmentManager.fragments.map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        val latest = pages.single { it.adapter is FlashNewAdapter }
        val adapter = latest.adapter as FlashNewAdapter
        waitFor("the latest flashes") { adapter.data.isNotEmpty() }
        val word = SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA)
        // Today's and yesterday's headers are prefixed with 今天 or 昨天 and a space. The day before
        // has only the date, for example "2021年03月08日 星期一" in Locale.CHINA.
        val headers = listOf("今天 " + word.format(daysAgo(0)), "昨天 " + word.format(daysAgo(1)), word.format(daysAgo(2)))
        // Rows with itemType 0 are headers. Their titles must be exactly these three in order, so
        // the first page's flashes span three days.
        assertEquals(headers, adapter.data.filter { it.itemType == 0 }.map { it.title })
        assertTrue(texts(latest).contains(headers[0]))

        // load more: the next page carries on the day already headed
        latest.scrollToPosition(adapter.itemCount - 1)
        // Scrolling to the last row triggers load more. The wait ends when 24 flash rows (itemType
        // 1) are present.
        waitFor("the second page") { adapter.data.count { it.itemType == 1 } == 24 }
        // Still three headers means the second page began on a day that already had a header, and
        // it added no duplicate.
        assertEquals(3, adapter.data.count { it.itemType == 0 })
        latest.scrollToPosition(0)
        // Position 0 is the top header, so position 1 is the first flash under it.
        waitFor("the first row") { latest.findViewHolderForAdapterPosition(1) != null }

        // The holder is looked up again on each use, so the checks follow the row even if a click
        // rebinds it.
        val row = { latest.findViewHolderForAdapterPosition(1)!!.itemView }
        row().findViewById<View>(R.id.flash_new_expand).performClick()
        waitFor("the expanded row") { row().findViewById<TextView>(R.id.flash_new_expand_tv).text == "收起" }
        // Unfolded, the content shows up to 30 lines and the toggle reads 收起; folding returns it
        // to 2 lines.
        assertEquals(30, row().findViewById<TextView>(R.id.flash_new_content).maxLines)
        row().findViewById<View>(R.id.flash_new_expand).performClick()
        waitFor("the folded row") { row().findViewById<TextView>(R.id.flash_new_content).maxLines == 2 }

        row().findViewById<View>(R.id.flash_new_share).performClick()
        // latestPopupWindow is the last PopupWindow the application showed, here the share menu.
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(R.id.popup_weichat).performClick()
        val req = ShadowWXAPIFactory.sent as SendMessageToWX.Req
        // The real SDK's sendReq returned false, because there is no WeChat to deliver to.
        assertEquals(false, ShadowWXAPIFactory.delivered)
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertTrue((req.message.mediaObject as WXImageObject).imageData.isNotEmpty())
        // The thumbnail must hold between 1 and 32 × 1024 = 32768 bytes. Its size is the failure
        // message.
        assertTrue(req.message.thumbData.size.toString(), req.message.thumbData.size in 1..32 * 1024)

        // the day's header stays drawn at the top while its rows scroll under it
        (latest.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(2, 0)
        // Waits until adapter position 2, a flash row rather than a header, is the first child on
        // screen.
        waitFor("the scrolled list") { latest.getChildAdapterPosition(latest.getChildAt(0)) == 2 }
        val shot = Bitmap.createBitmap(latest.width, latest.height, Bitmap.Config.ARGB_8888)
        latest.draw(Canvas(shot))
        // The pixel at (2, 2) must be color_f5. This shows the header is still painted over the
        // top of the scrolled rows.
        assertEquals(ContextCompat.getColor(activity, R.color.color_f5), shot.getPixel(2, 2))

        clickText(activity.window.decorView, "最热")
        val hot = pages.single { it.adapter is FlashHotAdapter }
        val hotAdapter = hot.adapter as FlashHotAdapter
        waitFor("the hot flashes") { hotAdapter.data.isNotEmpty() && hot.childCount > 0 }
        // toInt() throws if a click count is not a whole number.
        val clicks = hotAdapter.data.map { it.click.toInt() }
        // Comparing with sortedDescending() requires the highest counts first; equal counts may
        // come in any order.
        assertEquals(clicks.sortedDescending(), clicks)
        assertTrue(texts(hot).contains(hotAdapter.data[0].click))

        // an unfolded row rebound to another item starts folded
        val holder = hot.findViewHolderForAdapterPosition(0) as CommonViewHolder
        val content = holder.itemView.findViewById<TextView>(R.id.flash_hot_content)
        // Tapping the content unfolds it to Int.MAX_VALUE lines.
        content.performClick()
        assertEquals(Int.MAX_VALUE, content.maxLines)
        // Rebinding the same holder to position 1 imitates recycling. An unfolded row must come
        // back folded to 2 lines.
        hotAdapter.bindViewHolder(holder, 1)
        assertEquals(2, content.maxLines)
    }

    @Test
    fun dateUtilsNamesTodayYesterdayTheWeekdayAndFormats() {
        // Dates are taken relative to now, so these checks hold on whatever day the test runs.
        assertTrue(DateUtils.isToday(dash.format(daysAgo(0))))
        assertFalse(DateUtils.isToday(dash.format(daysAgo(1))))
        assertTrue(DateUtils.isYesterday(dash.format(daysAgo(1))))
        assertFalse(DateUtils.isYesterday(dash.format(daysAgo(2))))
        assertFalse(DateUtils.isToday("今天"))

        // 2021-03-08 is a Monday and 2021-03-14 a Sunday, so these check both ends of the week.
        assertEquals("星期一", DateUtils.formatDashToWeek("2021-03-08"))
        assertEquals("星期日", DateUtils.formatDashToWeek("2021-03-14"))
        // The date part of a full time stamp is kept, and 230 keeps only hours and minutes,
        // "14:05".
        assertEquals("2021-03-08", DateUtils.formatDashYMDHmsToDash("2021-03-08 14:05:09"))
        assertEquals("14:05", DateUtils.formatDashYMDHmsToDash_H_M("2021-03-08 14:05:09"))
        assertEquals("2021年03月08日", DateUtils.formatDashToWord_Y_M_D("2021-03-08"))
        // a header's own date (a day alone) is no time stamp, so it starts no group
        assertEquals("", DateUtils.formatDashYMDHmsToDash("2021-03-08"))
        // A null date gives an empty string rather than throwing.
        assertEquals("", DateUtils.formatDashToWeek(null))
    }

    @Test
    fun aHeaderStandsWhereverTheDateChangesAcrossPages() {
        // day(n) is the dash date n days back. flash builds an item at 10:00:00 that day whose
        // title is its id, so rows read as ids.
        val day = { n: Int -> dash.format(daysAgo(n)) }
        val flash = { id: String, n: Int -> ListBean(liveId = id, title = id, date = day(n) + " 10:00:00") }
        // The two pages are served in order. Flashes a to d cover days 0 to 2, and e and f cover
        // days 2 and 3.
        val pages = ArrayDeque(listOf(
            GetNewsLivesResponseBean(mutableListOf(flash("a", 0), flash("b", 0), flash("c", 1), flash("d", 2)), "next"),
            GetNewsLivesResponseBean(mutableListOf(flash("e", 2), flash("f", 3)), "")
        ))
        // Every ApiService method answers with BaseResponse(200, "", next page). removeFirst
        // throws on a third call, so the view model may fetch only twice.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
            BaseResponse(200, "", pages.removeFirst())
        } as ApiService
        val viewModel = FlashChildViewModel(api)
        // Renders headers as "#" plus their date and flashes as their title, so the whole order
        // fits in one list.
        val rows = { viewModel.uiState.value!!.listData.map { if (it.itemType == 0) "#" + it.date else it.title } }

        viewModel.getNewsLives(0, true)
        waitFor("the first page") { viewModel.uiState.value != null }
        // A header comes before a flash whenever its date differs from the row above, so today,
        // yesterday and day 2 each get one.
        assertEquals(listOf("#" + day(0), "a", "b", "#" + day(1), "c", "#" + day(2), "d"), rows())
        viewModel.getNewsLives(0, false)
        // The wait ends on isRefresh being false, which marks the load-more result rather than the
        // first refresh.
        waitFor("the next page") { viewModel.uiState.value!!.isRefresh == false }
        // The second result holds only the new rows. e continues day 2, which already has a
        // header, so no header is added; f starts day 3 and gets one.
        assertEquals(listOf("e", "#" + day(3), "f"), rows())
    }
}
