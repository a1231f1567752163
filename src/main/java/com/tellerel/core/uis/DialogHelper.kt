/*
 * Builds and shows a two-button confirm dialog for a fragment.
 */
package com.tellerel.core.uis

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

object DialogHelper {
    /**
     * The returned dialog is already showing. A null cancel label falls back to "取消", and either
     * button dismisses the dialog after running its callback.
     */
    fun show(fragment: Fragment, title: String, message: String, confirm: String, cancel: String?,
             callback: () -> Unit, cancelCallback: () -> Unit): AlertDialog =
        AlertDialog.Builder(fragment.requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(confirm) { _, _ -> callback() }
            .setNegativeButton(cancel ?: "取消") { _, _ -> cancelCallback() }
            .show()
}
