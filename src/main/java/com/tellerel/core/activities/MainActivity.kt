/*
 * Opens on the recommended-home fragment and starts the sort screen for a chosen category.
 */
package com.tellerel.core.activities

import android.os.Bundle
import com.tellerel.core.fragments.v3.HomeRecomFragment
import com.tellerel.core.utils.ActivityNavigator

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The home fragment is added only on first creation, so recreation does not stack a second
        // one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeRecomFragment()).commit()
        }
    }

    fun selectSort(id: String) {
        // The category id travels as the "type" extra.
        ActivityNavigator.startActivity(this, OtherSortActivity::class.java, "type" to id)
    }
}
