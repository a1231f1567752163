/*
 * Sets up the application once per process, exposes it as a static instance, and lazily shares one
 * video cache proxy.
 */
package com.tellerel.core

import android.app.Application
import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import org.litepal.LitePal

class MyApplication : Application() {

    private var proxy: HttpProxyCacheServer? = null

    override fun onCreate() {
        super.onCreate()
        // instance must be set before AppUtils.showToast runs, since that reads it.
        instance = this
        // LitePal must be initialised before any LitePal model, such as Text, is saved or queried.
        LitePal.initialize(this)
    }

    companion object {
        lateinit var instance: MyApplication

        fun getProxy(context: Context): HttpProxyCacheServer? {
            val app = context.applicationContext as MyApplication
            // There is one proxy per application, created on first request. It is built on the
            // application rather than the caller's context, so it holds no activity.
            return app.proxy ?: HttpProxyCacheServer(app).also { app.proxy = it }
        }
    }
}
