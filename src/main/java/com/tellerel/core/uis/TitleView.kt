/*
 * A horizontal bar with a stretching title and a "more" button, exposing setters for the title
 * text and the more click.
 */
package com.tellerel.core.uis

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A title bar: the title, and a "more" button at its end. */
class TitleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val title = TextView(context)
    private val more = TextView(context)

    init {
        // Zero width with weight 1 lets the title take all the space left, pushing "more" to the
        // end.
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        more.text = "更多"
        // "more" is added second, so it is child 1; the deal test taps it by that index.
        addView(more)
    }

    fun setText(text: CharSequence) {
        title.text = text
    }

    fun setOnMoreOnClickListener(listener: View.OnClickListener) = more.setOnClickListener(listener)
}
