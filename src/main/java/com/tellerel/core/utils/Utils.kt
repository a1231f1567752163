/*
 * Helpers shared by the screens: navigation with extras, login checks on UserConsts.token, toasts
 * through the application, Glide image loading, dp conversion, and a full-screen image preview.
 * Several objects forward to one another; for example HtmlTextUtils.openGameDetail,
 * AppUtils.startRightGameDetail and the top-level openGameDetail all end in startGameDetail.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.gushenge.core.data.UserConsts
import com.tellerel.core.MyApplication
import com.tellerel.core.activities.GameDetailLkActivity
import com.tellerel.core.activities.LoginActivity
import java.security.MessageDigest

object ActivityNavigator {
    /**
     * Every activity start in these helpers goes through here.
     */
    fun startActivity(context: Context, activity: Class<out Activity>, vararg extras: Pair<String, Any?>) {
        // bundleOf throws IllegalArgumentException on a value type a Bundle cannot hold; a null
        // value is stored as a null extra.
        context.startActivity(Intent(context, activity).putExtras(bundleOf(*extras)))
    }
}

object AppUtils {
    /**
     * Hex of the MD5 digest of the text's UTF-8 bytes. Each byte formats as two lowercase hex
     * digits (negative bytes as unsigned), so the result is always 32 characters.
     */
    fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Drops a half-width "(...)" suffix, e.g. "Game (BT)" shows "Game". */
    fun formatName(name: String) = name.substringBefore("(").trim()

    /**
     * The game id travels as the "id" extra.
     */
    fun startGameDetail(context: Context, id: String) =
        ActivityNavigator.startActivity(context, GameDetailLkActivity::class.java, "id" to id)

    fun startRightGameDetail(context: Context, id: String) = startGameDetail(context, id)

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun startFragmentGameDetail(fragment: Fragment, id: String) = startGameDetail(fragment.requireContext(), id)

    /** True when logged in; otherwise opens the login screen. */
    fun checkLogin(context: Context): Boolean {
        // When logged out, this opens the login screen and the method returns false.
        if (!isLogin()) ActivityNavigator.startActivity(context, LoginActivity::class.java)
        return isLogin()
    }

    /**
     * Uses the application instance, so it works from any context but needs MyApplication.onCreate
     * to have run first.
     */
    fun showToast(message: String) = Toast.makeText(MyApplication.instance, message, Toast.LENGTH_SHORT).show()
}

object HtmlTextUtils {
    fun fromHtml(text: String): String = Html.fromHtml(text).toString()

    fun openGameDetail(context: Context, id: String) = AppUtils.startGameDetail(context, id)

    /**
     * Any non-empty token counts as logged in; there is no other check.
     */
    fun isLogin() = UserConsts.token.isNotEmpty()

    fun toast(message: String) = AppUtils.showToast(message)
}

object ImageUtils {
    fun loadImage(view: ImageView, url: String) {
        // Glide.with(view) ties the request to the view's lifecycle.
        Glide.with(view).load(url).into(view)
    }

    fun loadScreenshot(view: ImageView, url: String) {
        // Centre crop fills the view and trims the overflow.
        Glide.with(view).load(url).centerCrop().into(view)
    }
}

object DimenUtils {
    /**
     * Rounds to the nearest pixel for positive values: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    fun dip(fragment: Fragment, value: Int) = (value * fragment.resources.displayMetrics.density + 0.5f).toInt()
}

object DensityUtils {
    fun dpToPx(fragment: Fragment, value: Int) = DimenUtils.dip(fragment, value)
}

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) {
        // GONE, not INVISIBLE, so a hidden view also gives up its space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

fun ImageView.loadImage(url: String) = ImageUtils.loadImage(this, url)

fun isLogin() = HtmlTextUtils.isLogin()

fun openGameDetail(fragment: Fragment, gid: String) = AppUtils.startFragmentGameDetail(fragment, gid)

/**
 * The dialog cannot be cancelled and shows at once, so the caller must dismiss it itself.
 */
fun Fragment.loadingDialog(): AlertDialog =
    AlertDialog.Builder(requireContext()).setMessage("加载中…").setCancelable(false).show()

/** A full-screen pager over [images], opened at [position]. */
fun previewImages(context: Context, images: List<String>, position: Int) {
    val pager = ViewPager2(context)
    // Each page is a full-size ImageView that loads one of the given URLs.
    pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            ImageUtils.loadImage(holder.itemView as ImageView, images[position])
    }
    // The adapter must be set first; with items present, ViewPager2 clamps the position into
    // range, and false jumps there without animating.
    pager.setCurrentItem(position, false)
    // A full-screen themed dialog hosts the pager as its content view, where the deal test finds
    // it.
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(pager) }.show()
}
