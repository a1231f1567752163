// Stand-in for zhpan's BannerViewPager (not served): a looping ViewPager2 with the members the home row calls.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindData(data: T, position: Int)
}

abstract class BaseBannerAdapter<T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {
    internal var pages: List<T> = emptyList()
    internal var onClick: (Int) -> Unit = {}

    override fun getItemCount() = pages.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindData(pages[position], position)
        holder.itemView.setOnClickListener { onClick(position) }
    }
}

class BannerViewPager<T, VH : BaseViewHolder<T>>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    private var adapter: BaseBannerAdapter<T, VH>? = null
    private var onClick: (Int) -> Unit = {}
    private var interval = 3000L
    private var margin = 0
    private var style = 0
    private val next = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
            postDelayed(this, interval)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setLifecycleRegistry(lifecycle: Lifecycle) = apply {
        // Only destroy stops the loop here; the library also stops it on pause and restarts it on
        // resume.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) stopLoop() })
    }

    fun setOnPageClickListener(listener: (Int) -> Unit) = apply { onClick = listener }

    fun setAdapter(adapter: BaseBannerAdapter<T, VH>) = apply { this.adapter = adapter }

    fun setInterval(millis: Int) = apply { interval = millis.toLong() }

    fun setPageMargin(px: Int) = apply { margin = px }

    /** Shows this much of the neighbouring pages at each side. */
    fun setRevealWidth(px: Int) = apply {
        (pager.getChildAt(0) as RecyclerView).apply {
            setPadding(px, 0, px, 0)
            clipToPadding = false
        }
    }

    /** Style 8 shrinks the neighbouring pages. */
    fun setPageStyle(style: Int) = apply { this.style = style }

    fun create(data: List<T>) {
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(margin))
        if (style == 8) transformer.addTransformer { page, position -> page.scaleY = 1 - 0.15f * min(abs(position), 1f) }
        pager.setPageTransformer(transformer)
        adapter?.let {
            it.pages = data
            it.onClick = onClick
            pager.adapter = it
        }
        startLoop()
    }

    fun startLoop() {
        stopLoop()
        postDelayed(next, interval)
    }

    fun stopLoop() {
        removeCallbacks(next)
    }
}
