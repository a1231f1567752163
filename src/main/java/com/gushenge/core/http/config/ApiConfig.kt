/*
 * host() reads the system property on every Http call, so changing api.host redirects the very
 * next request.
 */
package com.gushenge.core.http.config

object ApiConfig {
    /** The game server; the system property api.host points it elsewhere (a test server, say). */
    fun host(): String = System.getProperty("api.host") ?: "https://www.gamesite.example/api/app/v3"
}
