/*
 * Opens the home screen once against GameServer, waits for the server's data, and prints the
 * visible text of the whole view tree, indented by nesting depth.
 */
package com.tellerel.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.activities.MainActivity
import org.junit.Test
import org.robolectric.Robolectric

/** The app's start (the README's start command): the home screen against the game-server stand-in, printed. */
class StartApp : WithServer() {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recommended = activity.findViewById<RecyclerView>(R.id.tuijian_recycler_fimg)
        // Waits until rows are drawn and the points text has arrived, so the printout includes the
        // server's data.
        waitUntil { recommended.childCount > 0 && activity.window.decorView.text(R.id.userzs).isNotEmpty() }
        println("== ${activity.title} (server ${System.getProperty("api.host")}) ==")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(indent + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
