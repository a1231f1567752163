/*
 * Home-screen endpoints over Http. Each one calls ok as an extension on its result, and none of
 * them reports failures.
 */
package com.tellerel.core.net.request

import com.gushenge.core.http.Codes
import com.gushenge.core.http.Http
import com.tellerel.core.http.bean.HomeBeans
import com.tellerel.core.http.bean.RightData
import com.tellerel.core.http.bean.UserCenter

object HomeRequest {
    /**
     * Only a code-1 answer reaches ok; a failure gets no callback.
     */
    fun getHomeData(ok: HomeBeans.() -> Unit) = Http.data<HomeBeans>("index", "home") { it.ok() }

    /** One page of 20 recommended games. */
    fun getRightGames(type: Int, page: Int, ok: Codes<ArrayList<RightData>>.() -> Unit) =
        Http.get<ArrayList<RightData>>("index", "right", "type" to type, "page" to page) { if (it.code == 1) it.ok() }

    /**
     * Fetches the user-centre data for this package; only code 1 reaches ok.
     */
    fun getUserCenter(packageName: String, ok: UserCenter.() -> Unit) =
        Http.data<UserCenter>("user", "center", "package" to packageName) { it.ok() }
}
