/*
 * Sets a view's height in place; the view must already have layout params, and assigning them back
 * makes it lay out again.
 */
package com.gushenge.atools.util

import android.view.View

fun View.setHeight(height: Int) {
    layoutParams = layoutParams.apply { this.height = height }
}
