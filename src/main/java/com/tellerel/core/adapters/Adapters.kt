/*
 * Adapters for the home banner and the deal screen's other-deals list. The banner's holders are
 * full-size, centre-cropped ImageViews that load each slide's pic through Glide. Each other-deal
 * row shows the deal's image, title and price.
 */
package com.tellerel.core.adapters

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gushenge.core.beans.Deal
import com.tellerel.core.R
import com.tellerel.core.http.bean.Slide
import com.tellerel.core.utils.ImageUtils
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder as QuickViewHolder

class SlideViewHolder(view: ImageView) : BaseViewHolder<Slide>(view) {
    /**
     * itemView is the ImageView made in onCreateViewHolder, so the cast holds.
     */
    override fun bindData(data: Slide, position: Int) = ImageUtils.loadImage(itemView as ImageView, data.pic)
}

class SlideBannerAdapter : BaseBannerAdapter<Slide, SlideViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        val image = ImageView(parent.context)
        // Match-parent on both sides lets the image fill the whole banner page, and centre crop
        // fills it without distortion.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return SlideViewHolder(image)
    }
}

/** The other deals listed under a deal. */
class DealOtherAdapter(layoutId: Int, beans: ArrayList<Deal>) : BaseQuickAdapter<Deal, QuickViewHolder>(layoutId, beans) {
    override fun convert(holder: QuickViewHolder, item: Deal) {
        ImageUtils.loadImage(holder.getView(R.id.image), item.image)
        // The price gets a yuan sign in front: money "888" shows "¥888".
        holder.setText(R.id.name, item.title).setText(R.id.newprice, "¥${item.money}")
    }
}
