/*
 * Puts a claimed account on the clipboard and confirms it with a toast shown through the
 * application context.
 */
package com.tellerel.core.helpers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.tellerel.core.utils.AppUtils

object AccountCopyHelper {
    /** Puts the claimed account on the clipboard and says so. */
    fun copyAccount(context: Context, account: String, password: String, game: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's plain text names the game, account and password together, so one paste
        // carries all three.
        clipboard.setPrimaryClip(ClipData.newPlainText("account", "游戏：$game 账号：$account 密码：$password"))
        ToastUtils.show(context, "账号已复制")
    }
}

object ToastUtils {
    /**
     * The context is ignored; the toast always goes through AppUtils.showToast on the application
     * instance.
     */
    fun show(context: Context, message: String) = AppUtils.showToast(message)
}
