/*
 * Robolectric tests of the deal screen against the test game server. Each test opens the screen
 * with deal extras and waits for the price to load, then checks what shows, what starts and which
 * dialogs and toasts appear.
 */
package com.tellerel.core

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.gushenge.core.beans.Deal
import com.gushenge.core.data.UserConsts
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.DealLkActivity
import com.tellerel.core.activities.GameDetailLkActivity
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DealTest : WithServer() {

    private lateinit var screen: View

    /**
     * The game name and type come from the intent extras, not the server. With loaded false, the
     * helper does not wait for a price, for loads that are expected to fail.
     */
    private fun open(did: String, loaded: Boolean = true) {
        val intent = Intent(RuntimeEnvironment.getApplication(), DealLkActivity::class.java).putExtra("did", did)
            .putExtra("aCreateTime", "2026-11-20").putExtra("gIcon", "").putExtra("gName", "星海战记").putExtra("gType", "角色扮演")
        // setup() drives the activity through create, start and resume, so the fragment is
        // attached before the helper reads views.
        screen = Robolectric.buildActivity(DealLkActivity::class.java, intent).setup().get().window.decorView
        if (loaded) waitUntil { text(R.id.tvPrice).isNotEmpty() }
    }

    private fun text(id: Int) = screen.text(id)

    private fun click(id: Int) = screen.findViewById<View>(id).performClick()

    /**
     * The most recent dialog, cast so its buttons can be reached.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun dealShowsHeaderAndDetail() {
        open("1")
        assertEquals(
            listOf("星海战记", "角色扮演", "满级战士，全套神装", "上架时间: 2026-11-20", "操作系统: Android", "账号名称: 138****678 ",
                "账号区服: 星海一区", "此账号已创建120天,累计充值3000元", "立即购买", "¥888"),
            listOf(R.id.tvGameName, R.id.tvGameType, R.id.leichong, R.id.tvTime, R.id.tvSystem, R.id.tvAccountName,
                R.id.tvServer, R.id.tvAccountDesc, R.id.start, R.id.tvPrice).map(::text))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ivDealReview).visibility)
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.rvOthers).adapter!!.itemCount)
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rvImages).adapter!!.itemCount)
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun soldDealOnOtherSystemShowsSoldAndIos() {
        // Deal 2 is an iOS deal already sold: the buy button reads sold and the review icon is
        // GONE.
        open("2")
        assertEquals(listOf("操作系统: iOS", "账号名称: pla****026 ", "角色已出售"), listOf(R.id.tvSystem, R.id.tvAccountName, R.id.start).map(::text))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ivDealReview).visibility)
    }

    @Test
    fun buyNeedsLoginThenOpensOrderOrSaysSold() {
        // With an empty token, tapping buy starts nothing and shows no toast.
        open("1")
        click(R.id.start)
        assertNull(started())
        assertNull(ShadowToast.getTextOfLatestToast())
        // The token is process-wide state, so setting it logs the next tap in.
        UserConsts.token = "token"
        click(R.id.start)
        val order = started()!!
        assertEquals(BaseFragmentActivity::class.java.name, order.component!!.className)
        // The order screen is BaseFragmentActivity, reached with a fixed type extra and the Deal
        // itself as a Serializable extra.
        assertEquals(8, order.getIntExtra("type", 0))
        val deal = order.getSerializableExtra("deal") as Deal
        assertEquals(listOf("1", "888", "星海战记"), listOf(deal.id, deal.money, deal.name))
        open("2")
        // Buying a sold deal only toasts the sold message.
        click(R.id.start)
        assertEquals("角色已出售", ShadowToast.getTextOfLatestToast())
        assertNull(started())
    }

    @Test
    fun collectTogglesOnTheServer() {
        open("3")
        val icon = screen.findViewById<ImageView>(R.id.collect)
        // The first tap collects and the second uncollects. Each waits for the server's toast,
        // then checks the drawable the icon was set from.
        for ((message, art) in listOf("收藏成功" to R.drawable.game_xq_collect_true, "已取消收藏" to R.drawable.game_xq_collect_false)) {
            click(R.id.collect)
            waitUntil { ShadowToast.getTextOfLatestToast() == message }
            assertEquals(art, shadowOf(icon.drawable).createdFromResId)
        }
    }

    @Test
    fun failedLoadOffersReload() {
        // Unknown id 99 yields the server's error message in a dialog, and the negative button
        // dismisses it.
        open("99", loaded = false)
        // The loading dialog shows first; wait for the error dialog that follows it.
        waitUntil { dialog().findViewById<android.widget.TextView>(android.R.id.message)?.text.toString() == "商品不存在" }
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Because the host is read per call, pointing api.host at a host the call cannot reach
        // makes the next load fail, and the error dialog offers reload.
        System.setProperty("api.host", "http://localhost:1")
        open("1", loaded = false)
        waitUntil { dialog().getButton(DialogInterface.BUTTON_POSITIVE).text == "重新加载" }
        // Only the error dialog is showing, so the loading dialog was dismissed first.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        // Restoring the real host before tapping reload lets the retry succeed.
        System.setProperty("api.host", GameServer.host)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { text(R.id.tvPrice) == "¥888" }
    }

    @Test
    fun supportGameDetailAndImagePreview() {
        open("1")
        // Child 1 of the title bar is its "more" button, which opens the support page in
        // BrowserActivity.
        screen.findViewById<ViewGroup>(R.id.titleView).getChildAt(1).performClick()
        val browser = started()!!
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("联系客服", browser.getStringExtra("title"))
        val url = GameServer.host + "/?ct=app&ac=problem"
        assertEquals(url, browser.getStringExtra("url"))
        // Starting that intent checks that BrowserActivity titles itself and loads the URL from
        // the extras.
        val page = Robolectric.buildActivity(BrowserActivity::class.java, browser).setup().get()
        assertEquals("联系客服", page.title)
        assertEquals(url, shadowOf(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)

        click(R.id.btGameDetail)
        val game = started()!!
        assertEquals(GameDetailLkActivity::class.java.name, game.component!!.className)
        assertEquals("1", game.getStringExtra("id"))

        // Tapping the second screenshot opens the preview at index 1 of the three.
        row(screen.findViewById(R.id.rvImages), 1).performClick()
        val pager = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2
        assertEquals(1, pager.currentItem)
        assertEquals(3, pager.adapter!!.itemCount)
    }
}
