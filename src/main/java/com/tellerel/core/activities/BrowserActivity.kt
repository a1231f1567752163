/*
 * Shows a WebView as the whole screen, titled and pointed by the extras under IntentKeys.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import com.gushenge.core.data.IntentKeys

class BrowserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(IntentKeys.title)
        // A missing url extra loads an empty string rather than throwing.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(IntentKeys.url) ?: "") })
    }
}
