/*
 * Process-wide login state; isLogin counts any non-empty token as logged in.
 */
package com.gushenge.core.data

object UserConsts {
    /** The signed-in user's token; empty while logged out. */
    var token = ""
}
