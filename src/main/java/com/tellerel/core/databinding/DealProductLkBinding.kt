/*
 * Keeps the DealProductViewModel handed to setViewModel; passing null clears it.
 */
package com.tellerel.core.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import com.tellerel.core.viewmodels.DealProductViewModel

/** The binding of fragment_deal_product_lk, as the data-binding generator writes it. */
class DealProductLkBinding(root: View) : ViewDataBinding(root) {

    private var viewModel: DealProductViewModel? = null

    fun setViewModel(viewModel: DealProductViewModel?) {
        this.viewModel = viewModel
    }
}
