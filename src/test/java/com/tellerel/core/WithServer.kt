/*
 * Base class for the Robolectric tests. Before each test it points api.host at GameServer and
 * clears the user token. Its helpers pump the main looper while network answers arrive on other
 * threads, take started intents, read view text, and fetch laid-out RecyclerView rows.
 */
package com.tellerel.core

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.data.UserConsts
import gameserver.GameServer
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Points the app at the game-server stand-in, logged out. */
@RunWith(RobolectricTestRunner::class)
abstract class WithServer {

    @Before
    fun pointAtServer() {
        // Reading host starts the server on first use, and later reads reuse it.
        System.setProperty("api.host", GameServer.host)
        UserConsts.token = ""
    }

    /** Runs the main looper until [done] holds, as the answers come on other threads. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // After 10 seconds, check throws IllegalStateException, which fails the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the tasks posted on the main looper for 20 ms of its clock, then sleeps 5 real
            // ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun waitForStart(): Intent {
        var intent: Intent? = null
        // The intent is kept while it is checked, because started() removes it from the queue.
        waitUntil { started().also { intent = it } != null }
        return intent!!
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The laid-out row of [list] at [position]. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // The position must exist in the adapter; otherwise this wait times out.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
