/*
 * Hosts the deal product fragment as the whole screen, for the deal id passed as the "did" extra.
 */
package com.tellerel.core.activities

import android.os.Bundle
import com.tellerel.core.fragments.DealProductLkFragment

class DealLkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing did extra becomes an empty id.
            val fragment = DealProductLkFragment(intent.getStringExtra("did") ?: "")
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
