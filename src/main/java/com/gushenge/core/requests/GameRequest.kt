/*
 * Sends a keyword search through Http.data. Code 1 reaches success with the list; a server message
 * and a failed call both reach error.
 */
package com.gushenge.core.requests

import com.gushenge.core.beans.Game
import com.gushenge.core.http.Http
import com.gushenge.core.listeners.ResultListener

class GameRequest {
    /** Success with the games whose names hold [keyword] (an empty list too), error with the message. */
    fun search(keyword: String, listener: ResultListener) =
        Http.data<ArrayList<Game>>("game", "search", "keyword" to keyword, fail = listener::error) { listener.success(it) }
}
