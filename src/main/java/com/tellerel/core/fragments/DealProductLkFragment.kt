/*
 * Shows one traded game account listing: onCreateView inflates the data-bound layout and attaches
 * a fragment-scoped DealProductViewModel, and onActivityCreated then fills the header from the
 * hosting activity's intent extras and starts loading by id. Rendering is driven by the view
 * model's LiveData: the detail stream fills every field and wires the buttons, the error stream
 * offers a reload, and the collected stream swaps the favourite icon. The loading dialog created
 * before the load is dismissed when either detail or an error arrives. Buying requires login and
 * an unsold item, and then opens BaseFragmentActivity with a Deal built from the detail.
 */
package com.tellerel.core.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.atools.util.setHeight
import com.gushenge.core.beans.Deal
import com.gushenge.core.beans.DealProductDetail
import com.gushenge.core.constants.ExtraKeys
import com.gushenge.core.http.config.ApiConfig
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.adapters.DealOtherAdapter
import com.tellerel.core.databinding.DealProductLkBinding
import com.tellerel.core.uis.DialogHelper
import com.tellerel.core.utils.DensityUtils
import com.tellerel.core.utils.isLogin
import com.tellerel.core.utils.loadingDialog
import com.tellerel.core.utils.openGameDetail
import com.tellerel.core.utils.previewImages
import com.tellerel.core.viewmodels.DealProductViewModel
import kotlinx.android.synthetic.main.fragment_deal_product_lk.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

/**
 * The id given here is passed to the view model's load before the first reload.
 */
class DealProductLkFragment(
    val id: String,
) : BaseFragment() {

    private lateinit var viewModel: DealProductViewModel
    private lateinit var binding: DealProductLkBinding
    /**
     * Holds the hosting activity, assigned in onActivityCreated; the Glide calls and
     * ProductImageAdapter read it, so they must not run before that point.
     */
    private lateinit var context: Activity
    /**
     * Shown at start and dismissed by both the error and the detail observer, so a retry after an
     * error runs without the dialog.
     */
    private var dialog: androidx.appcompat.app.AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_deal_product_lk, container, false)
        viewModel = ViewModelProviders.of(this).get(DealProductViewModel::class.java)
        binding.setViewModel(viewModel)
        // Needed so the binding's expressions can observe the view model's LiveData.
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context = requireActivity()
        dialog = loadingDialog()
        titleView.setOnMoreOnClickListener {
            // The support page URL is built from ApiConfig.host() plus a fixed query.
            startActivity<BrowserActivity>(ExtraKeys.titleKey() to "联系客服",
                    ExtraKeys.urlKey() to "${ApiConfig.host()}/?ct=app&ac=problem"
            )
        }
        // Icon, name and type come from the activity's intent extras, not from the loaded detail.
        Glide.with(context).load(requireActivity().intent.getStringExtra("gIcon"))
            .into(ivGameIcon)
        tvGameName.text = requireActivity().intent.getStringExtra("gName")
        tvGameType.text = requireActivity().intent.getStringExtra("gType")
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        viewModel.load(id)
        // The error dialog's retry calls this same reload.
        viewModel.reload()

        viewModel.errorMessage().observe(viewLifecycleOwner, Observer {
            dialog?.dismiss()
            // Confirming calls reload again; cancelling does nothing and leaves the screen as it
            // is.
            DialogHelper.show(this@DealProductLkFragment, "请注意", it, "重新加载", null, callback = {
                viewModel.reload()
            }, cancelCallback = {

            })
        })
        viewModel.toastMessage().observe(viewLifecycleOwner, Observer {
            toast(it)
        })
        viewModel.detailData().observe(viewLifecycleOwner, Observer<DealProductDetail> { detail ->
            dialog?.dismiss()

            leichong.text = detail.introduction.toString()
            // The listing time also comes from an intent extra rather than the detail.
            tvTime.text = "上架时间: ${requireActivity().intent.getStringExtra("aCreateTime")}"
            tvSystem.text = "操作系统: ${if (detail.system == 1) "Android" else "iOS"}"
            // The address is masked to its first and last three characters, so "abcdefgh" shows as
            // "abc****fgh"; substring throws if it has fewer than three characters.
            val nameStart = detail.address.substring(0, 3) //截取字符串
            val nameEnd = detail.address.substring(detail.address.length - 3) //截取字符串
            tvAccountName.text = "账号名称: ${nameStart}****${nameEnd} "
            tvServer.text = "账号区服: ${detail.sname}"
            tvAccountDesc.text = "此账号已创建${detail.regday}天,累计充值${detail.pay_money}元"
            // A shop_ok of "1" marks the account as sold, which hides the review image and
            // relabels the buy button.
            if (detail.shop_ok == "1") { //是否已售出
                //1是出售了
                ivDealReview.visibility = View.GONE
                tvAccountDesc.setBackgroundColor(resources.getColor(R.color.bg_f5))
                start.text = "角色已出售"
            } else {
                //正常
                tvAccountDesc.setBackgroundColor(Color.parseColor("#fde6d3"))
                start.text = "立即购买"
            }
            tvPrice.text = "¥${detail.money}"


            // The list is sized to hold every row at 86dp each, so three entries give 258dp in
            // pixels; scrolling is switched off so all rows show at once.
            rvOthers.setHeight(DensityUtils.dpToPx(this@DealProductLkFragment, 86) * detail.other.size)
            rvOthers.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }

            rvOthers.adapter = DealOtherAdapter(R.layout.game_detail_deal_item, detail.other)
            btGameDetail.setOnClickListener {
                openGameDetail(this@DealProductLkFragment, detail.gid)
            }

            start.setOnClickListener {
                //立即购买
                if (isLogin()) {
                    // The sold state is checked again on click, using the detail captured when the
                    // listener was set.
                    if (detail.shop_ok == "1") { //是否已售出
                        //1是出售了
                        toast("角色已出售")
                    } else {
                        // Uses the first image as the Deal's picture, so the images list must not
                        // be empty; the blank strings fill fields this screen does not know.
                        val bean = Deal("", detail.id,
                                detail.images[0],
                                detail.introduction,
                                detail.money, detail.name,
                                detail.create_time, "", "", "", "")
                        // The type value 8 and the Deal are handed to BaseFragmentActivity as
                        // extras.
                        startActivity<BaseFragmentActivity>(ExtraKeys.typeKey() to 8,
                                ExtraKeys.dealKey() to bean)
                    }
                }
            }

            collect.setOnClickListener {
                viewModel.toggleCollect()
            }

            share.setOnClickListener { }

            // Same full-height approach as the other list, at 133dp per image.
            rvImages.setHeight(DensityUtils.dpToPx(this@DealProductLkFragment, 133)
                    * detail.images.size)
            rvImages.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            rvImages.adapter = ProductImageAdapter(R.layout.simple_image_item_1, detail.images)

        })
        // The icon follows the collected state that toggleCollect changes.
        viewModel.collectedData().observe(viewLifecycleOwner, Observer {
            when (it) {
                true -> collect.setImageResource(R.drawable.game_xq_collect_true)
                false -> collect.setImageResource(R.drawable.game_xq_collect_false)
            }
        })
    }

    /**
     * Declared inner so it can reach the fragment's context field.
     */
    private inner class ProductImageAdapter(layout: Int, val beans: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layout, beans) {
        override fun convert(helper: BaseViewHolder, item: String) {
            Glide.with(context).load(item)
                .into(helper.getView<ImageView>(R.id.image))
            helper.itemView.setOnClickListener {
                // adapterPosition tells the preview which entry of beans to open first.
                previewImages(context, beans, helper.adapterPosition)

            }
        }
    }
}
