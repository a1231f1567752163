/*
 * Game endpoints over Http. The detail and list calls hand their data on only for code 1 and drop
 * failures silently, because fail keeps its no-op default. The account claim passes on every
 * parsed answer.
 */
package com.tellerel.core.data.repository

import com.gushenge.core.http.Codes
import com.gushenge.core.http.Http
import com.tellerel.core.http.bean.Account
import com.tellerel.core.http.bean.BtGameBean
import com.tellerel.core.http.bean.SmallTrade

object GameRepository {
    /**
     * ok runs as an extension on the parsed bean, so callers read its fields directly.
     */
    fun gameDetail(id: String, ok: BtGameBean.() -> Unit) = Http.data<BtGameBean>("game", "detail", "id" to id) { it.ok() }

    /** Trade listings; gid 0 lists every game's. */
    fun smallTradeList(gid: Int, page: Int, type: Int, keyword: String, ok: SmallTrade.() -> Unit) =
        Http.data<SmallTrade>("trade", "list", "gid" to gid, "page" to page, "type" to type, "keyword" to keyword) { it.ok() }

    /** Whether the support entry shows for this channel. */
    fun checkKefu(channel: String, ok: (Boolean) -> Unit) = Http.data<Boolean>("app", "kefu", "channel" to channel, ok = ok)

    /** Claims a free account; every code of the answer goes to the caller. */
    fun getAccount(packageName: String, ok: Codes<Account>.() -> Unit) =
        Http.get<Account>("game", "claim", "package" to packageName) { it.ok() }
}
