/*
 * Robolectric tests of the game detail screen against the test game server: video or image header,
 * screenshots, tabs, trade listings, releasing the player, and the forwarding activity.
 */
package com.tellerel.core

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.tellerel.core.activities.DealLkActivity
import com.tellerel.core.activities.GameDetailLkActivity
import com.tellerel.core.activities.GameDetailZkwActivity
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

class GameDetailTest : WithServer() {

    private lateinit var screen: ActivityController<GameDetailLkActivity>
    private val detail get() = screen.get()

    private fun start() {
        screen = Robolectric.buildActivity(GameDetailLkActivity::class.java).setup()
        // The trade list's adapter is set only after the detail has arrived, so waiting on it
        // waits for the load.
        waitUntil { list(R.id.lookgame).adapter != null }
    }

    private fun list(id: Int) = detail.findViewById<RecyclerView>(id)

    private fun shown(id: Int) = detail.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun detailShowsGameVideoScreenshotsAndTrades() {
        start()
        assertEquals("星海战记", detail.window.decorView.text(R.id.game_name))
        assertTrue(shown(R.id.jzvideo) && !shown(R.id.gameImg))
        assertEquals(3, list(R.id.gameimgRv).adapter!!.itemCount)
        assertEquals("区服：星海一区", row(list(R.id.lookgame), 0).text(R.id.qufu))
        assertEquals(3, list(R.id.lookgame).adapter!!.itemCount)
    }

    @Test
    fun leavingTheDetailReleasesTheVideo() {
        start()
        // Off wifi the player asks first; going on starts it.
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        try {
            // Once this player is the current one, destroying the activity must clear
            // CURRENT_JZVD.
            waitUntil { Jzvd.CURRENT_JZVD === detail.findViewById<Jzvd>(R.id.jzvideo) }
            screen.pause().stop().destroy()
            assertNull(Jzvd.CURRENT_JZVD)
        } finally {
            // The wifi-tip flag is static, so it is reset even on failure to give later tests the
            // same prompt.
            Jzvd.WIFI_TIP_DIALOG_SHOWED = false
        }
    }

    @Test
    fun viewtypeOtherThanTwoShowsTheImage() {
        // GameServer.data is shared by all tests, so the game's video is restored in finally.
        val game = GameServer.data.games[0]
        val video = game.video
        game.video = null
        try {
            start()
            assertTrue(shown(R.id.gameImg) && !shown(R.id.jzvideo))
        } finally {
            game.video = video
        }
    }

    @Test
    fun tabsShowOrHideTheStripAndMoveTheMark() {
        start()
        val pictures = detail.findViewById<View>(R.id.xuanchuant)
        val video = detail.findViewById<View>(R.id.xuanchuanp)
        // The xuanchuanp tab hides the screenshot strip and marks itself; the xuanchuant tab shows
        // the strip and moves the mark back.
        video.performClick()
        assertTrue(!shown(R.id.gameimgRv) && video.background != null && pictures.background == null)
        pictures.performClick()
        assertTrue(shown(R.id.gameimgRv) && pictures.background != null && video.background == null)
    }

    @Test
    fun tradeListingOpensTheDeal() {
        start()
        // The first trade row opens DealLkActivity, passing the deal id, the game's name and type,
        // and an icon URL.
        row(list(R.id.lookgame), 0).performClick()
        val deal = started()!!
        assertEquals(DealLkActivity::class.java.name, deal.component!!.className)
        assertEquals(listOf("1", "2026-11-20", "星海战记", "角色扮演"), listOf("did", "aCreateTime", "gName", "gType").map { deal.getStringExtra(it) })
        assertTrue(deal.getStringExtra("gIcon")!!.endsWith("/1.png"))
    }

    @Test
    fun zkwOpensGameDetailAndCloses() {
        // GameDetailZkwActivity starts the Lk detail screen and finishes itself; there is exactly
        // one start, so the next started() is null.
        val zkw = Robolectric.buildActivity(GameDetailZkwActivity::class.java).setup().get()
        assertEquals(GameDetailLkActivity::class.java.name, started()!!.component!!.className)
        assertTrue(zkw.isFinishing)
        assertNull(started())
    }
}
