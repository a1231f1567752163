// Stand-in for AndroidVideoCache's proxy (not served): caches nothing, so the source url is played as is.
package com.danikula.videocache

import android.content.Context

class HttpProxyCacheServer(context: Context) {
    /**
     * The library returns a local proxy address here instead of the url itself.
     */
    fun getProxyUrl(url: String) = url
}
