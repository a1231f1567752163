/*
 * Robolectric tests that drive MainActivity's home screen against the in-process GameServer and
 * check what it shows and where it navigates. start() builds the activity and waits until the
 * recommended list holds both of its pages and has drawn rows. The other helpers type a query and
 * press the search key, or read the saved search history straight from litepal.db. One test edits
 * GameServer's shared data and restores it in a finally block, because every test in the process
 * reads that same object.
 */
package com.tellerel.core

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.activities.GameDetailLkActivity
import com.tellerel.core.activities.KfHsyActivity
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.activities.SearchActivity
import com.tellerel.core.activities.SearchArrActivity
import com.tellerel.core.fragments.v3.HomeRecomFragment
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class HomeTest : WithServer() {

    /**
     * Set by start(); the divideDouble test never calls start() and never touches this field.
     */
    private lateinit var home: MainActivity
    /**
     * These getters look the view up on each use, so they always return the activity's current
     * lists.
     */
    private val picks get() = home.findViewById<RecyclerView>(R.id.rvRecomNew)
    private val recommended get() = home.findViewById<RecyclerView>(R.id.tuijian_recycler_fimg)

    private fun start() {
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 22 is page 1 (20 games) plus page 2 (2 games) of index/right; childCount > 0 also waits
        // for the first layout, so row() can find views.
        waitUntil { recommended.adapter!!.itemCount == 22 && recommended.childCount > 0 }
    }

    private fun search(query: String) {
        val field = home.findViewById<EditText>(R.id.edittext)
        field.setText(query)
        // Fires the field's editor action the way the keyboard's search key would, which is what
        // starts a search in the activity.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun history(): List<String> {
        // This is the same database file that LitePal.initialize opens, so it holds the rows the
        // app saved.
        val db = RuntimeEnvironment.getApplication().openOrCreateDatabase("litepal.db", 0, null)
        // The cursor starts before the first row, so each element moves first and then reads;
        // ORDER BY id gives the order of saving, and use closes the cursor.
        return db.rawQuery("SELECT name FROM text ORDER BY id", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
    }

    @Test
    fun homeShowsTopPicksRecommendedGamesAndPoints() {
        start()
        // Points come from user/center on another thread, so the text is awaited rather than read
        // once.
        waitUntil { home.window.decorView.text(R.id.userzs) == "2680" }
        val top = row(picks, 0)
        assertEquals("精品推荐", top.text(R.id.game_title))
        assertEquals("本周玩家最爱", top.text(R.id.game_content))
        val pick = row(top.findViewById(R.id.tuijian_recycler), 0)
        assertEquals(listOf("星海战记", "热门", "角色扮演"), listOf(R.id.game_name, R.id.bq3, R.id.desc).map { pick.text(it) })
        // Page 1 (games 1-20) comes before page 2 (21, 22).
        assertEquals(22, recommended.adapter!!.itemCount)
        assertEquals("星海战记", row(recommended, 0).text(R.id.game_name))
        assertEquals("寒山问剑", row(recommended, 21).text(R.id.game_name))
    }

    @Test
    fun recommendedNamesAreCutAndOnlyOneToThreeTagsShow() {
        start()
        // "（" cuts before "-"; without either, formatName drops a half-width "(...)".
        assertEquals(listOf("龙城霸业", "仙侠", "云梦"), (1..3).map { row(recommended, it).text(R.id.game_name) })
        assertEquals(listOf("热门", "新服", "福利"), listOf(R.id.bq1, R.id.bq2, R.id.bq3).map { row(recommended, 0).text(it) })
        assertEquals("", row(recommended, 3).text(R.id.bq1))
    }

    @Test
    fun pullToRefreshShowsTheServersNewData() {
        start()
        // GameServer.data is one object for the whole test process, so both edits are undone in
        // finally.
        GameServer.data.title = "今日新游"
        // Without games 1 and 2 the two pages hold 20 games, and the list must still redraw.
        val games = GameServer.data.games as MutableList
        // Copied first: subList is only a view of games, so after removeAll it could not give back
        // the removed games.
        val removed = games.subList(0, 2).toList()
        games.removeAll(removed)
        try {
            val refresh = home.findViewById<SwipeRefreshLayout>(R.id.srlRoot)
            // Reads SwipeRefreshLayout's private listener field by reflection and calls the app's
            // onRefresh directly, with no drag gesture.
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // With games 1 and 2 gone, row 0 now shows the game that sat at row 2 before.
            waitUntil { row(picks, 0).text(R.id.game_title) == "今日新游" && row(recommended, 0).text(R.id.game_name) == "仙侠" }
            // 22 - 2 = 20 games fill page 1, and page 2 comes back empty, so the list must be
            // replaced rather than appended to.
            assertEquals(20, recommended.adapter!!.itemCount)
            assertEquals(false, refresh.isRefreshing)
        } finally {
            GameServer.data.title = "精品推荐"
            // Put back at index 0 so later tests see the original order.
            games.addAll(0, removed)
        }
    }

    @Test
    fun searchSavesHistoryThenOpensTheOneHitOrTheResults() {
        start()
        search("星海")
        // Only one game matches this query, so its detail screen opens directly with its id, and
        // the field is emptied afterwards.
        val one = waitForStart()
        assertEquals(GameDetailLkActivity::class.java.name, one.component!!.className)
        assertEquals("1", one.getStringExtra("id"))
        assertEquals("", home.findViewById<EditText>(R.id.edittext).text.toString())
        // Neither query gives exactly one game, so both open the results screen with the query
        // passed as text.
        for (query in listOf("山", "无此游戏")) {
            search(query)
            val results = waitForStart()
            assertEquals(SearchArrActivity::class.java.name, results.component!!.className)
            assertEquals(query, results.getStringExtra("text"))
        }
        search("星海")
        waitForStart()
        // The repeated query now has the highest id, so its first row was dropped and saved again,
        // and the history keeps no duplicate.
        assertEquals(listOf("山", "无此游戏", "星海"), history())
        // A query of spaces only starts nothing and saves nothing, so the count stays at 3.
        search("  ")
        assertNull(started())
        assertEquals(3, history().size)
    }

    @Test
    fun failedSearchShowsToast() {
        start()
        // Points the app at a local port where no server is expected to listen, so the search
        // request fails. The next test's @Before sets the working host again.
        System.setProperty("api.host", "http://localhost:1")
        search("星海")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertNull(started())
    }

    @Test
    fun tapsOpenGameDetailSearchAndSupport() {
        start()
        val top = row(picks, 0)
        row(top.findViewById(R.id.tuijian_recycler), 1).findViewById<View>(R.id.linear_game).performClick()
        // started() takes the intent off the queue, so each later check sees only the newest
        // start.
        assertEquals("2", started()!!.getStringExtra("id"))
        row(recommended, 2).performClick()
        val detail = started()!!
        assertEquals(GameDetailLkActivity::class.java.name, detail.component!!.className)
        assertEquals("3", detail.getStringExtra("id"))
        home.findViewById<View>(R.id.searchImg).performClick()
        assertEquals(SearchActivity::class.java.name, started()!!.component!!.className)
        home.findViewById<View>(R.id.kefu_ll).performClick()
        assertEquals(KfHsyActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun divideDoubleRoundsHalfUpAndRefusesNegativeScale() {
        val home = HomeRecomFragment()
        // 10/3 = 3.333... gives 3.33, and 1/8 = 0.125 gives 0.13, so a half rounds up; half-even
        // would give 0.12. A delta of 0 demands exact equality.
        assertEquals(3.33, home.divideDouble(10.0, 3.0, 2), 0.0)
        assertEquals(0.13, home.divideDouble(1.0, 8.0, 2), 0.0)
        assertThrows(IllegalArgumentException::class.java) { home.divideDouble(1.0, 3.0, -1) }
    }
}
