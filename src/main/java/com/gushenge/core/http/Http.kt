/*
 * Builds a query URL from ct, ac and encoded params and fetches it on a pooled thread. Gson parses
 * the body into Codes of the caller's type, and the parsed answer or the exception message is
 * posted back to the main thread. get hands on every parsed answer, while data sits on get and
 * splits the answers by code. The inline reified entry points capture T in a TypeToken, so Gson
 * sees the full generic type.
 */
package com.gushenge.core.http

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.gushenge.core.http.config.ApiConfig
import java.lang.reflect.Type
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** The server's answer to every call; code 1 means success. */
class Codes<T>(val code: Int, @SerializedName("msg") val message: String, val data: T)

/** GET host + "/?ct=..&ac=..&.." off the main thread; the answer or the failure comes back on it. */
object Http {
    /**
     * A cached pool reuses an idle thread or starts a new one, so calls never wait in a queue
     * behind each other.
     */
    private val pool = Executors.newCachedThreadPool()

    /** Hands on every answer the server gives; [fail] hears of a call that got none. */
    inline fun <reified T> get(ct: String, ac: String, vararg params: Pair<String, Any>,
                               noinline fail: (String) -> Unit = {}, noinline ok: (Codes<T>) -> Unit) =
        call(url(ct, ac, params), object : TypeToken<Codes<T>>() {}.type, fail, ok)

    /** Hands on the data of a successful answer; [fail] hears the message of any other. */
    inline fun <reified T> data(ct: String, ac: String, vararg params: Pair<String, Any>,
                                noinline fail: (String) -> Unit = {}, noinline ok: (T) -> Unit) =
        get<T>(ct, ac, *params, fail = fail) { if (it.code == 1) ok(it.data) else fail(it.message) }

    @PublishedApi
    internal fun url(ct: String, ac: String, params: Array<out Pair<String, Any>>) =
        "${ApiConfig.host()}/?ct=$ct&ac=$ac" + params.joinToString("") { "&${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }

    @PublishedApi
    internal fun <T> call(url: String, type: Type, fail: (String) -> Unit, ok: (Codes<T>) -> Unit) {
        // The Handler is built on the caller's thread but bound to the main looper, so both
        // callbacks always run on the main thread.
        val main = Handler(Looper.getMainLooper())
        pool.execute {
            try {
                // Any network or parse failure throws here and is routed to fail instead of ok.
                val answer: Codes<T> = Gson().fromJson(URL(url).readText(), type)
                main.post { ok(answer) }
            } catch (e: Exception) {
                // An exception's message can be null, so its toString stands in.
                main.post { fail(e.message ?: e.toString()) }
            }
        }
    }
}
