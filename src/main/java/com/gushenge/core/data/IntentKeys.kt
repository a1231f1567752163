/*
 * Extra keys under which BrowserActivity reads its title and url.
 */
package com.gushenge.core.data

object IntentKeys {
    const val title = "title"
    const val url = "url"
}
