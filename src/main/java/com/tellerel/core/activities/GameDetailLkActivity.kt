/*
 * Shows one game's detail screen. It loads the game whose id is "1" from GameRepository, then
 * fills the header icon and name, either a video player or a still image, a horizontal screenshot
 * list and a list of trade listings. Two tab views toggle the screenshot list and move the
 * highlight drawable between themselves. The ResultListener overrides only forward to the
 * interface defaults.
 */
package com.tellerel.core.activities

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.R
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.http.bean.BtGame
import com.tellerel.core.http.bean.BtGameBean
import com.tellerel.core.http.bean.BtImg
import com.tellerel.core.http.bean.SmallTradeList
import com.tellerel.core.utils.ActivityNavigator
import com.tellerel.core.utils.HtmlTextUtils
import com.tellerel.core.utils.loadImage
import kotlinx.android.synthetic.main.activity_game_detail_lk.*

class GameDetailLkActivity : BaseActivity(), ResultListener {

    // These lateinit fields are set only inside the gameDetail callback; reading them earlier
    // throws UninitializedPropertyAccessException.
    lateinit var beans: BtGameBean
    lateinit var btImg: ArrayList<BtImg>
    lateinit var btGame: ArrayList<BtGame>
    var gameUrl=""
    var gameText = ""
    // Filled from beans.id once the detail has loaded.
    var gameId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail_lk)

        // Setting background resource 0 removes the highlight from the other tab, so only one tab
        // carries bg_circle at a time.
        xuanchuant.setOnClickListener {
            gameimgRv.visibility = View.VISIBLE
            xuanchuanp.setBackgroundResource(0)
            xuanchuant.setBackgroundResource(R.drawable.bg_circle)
        }
        xuanchuanp.setOnClickListener {
            xuanchuant.setBackgroundResource(0)
            xuanchuanp.setBackgroundResource(R.drawable.bg_circle)
            gameimgRv.visibility = View.GONE
        }
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player started in initView so playback does not outlive the screen.
        Jzvd.releaseAllVideos()
    }

    private fun setupGameImages() {
        gameimgRv.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        // Reuses ImageAdapter from GameDetailZkwActivity over btImg, so this must run after the
        // detail callback has assigned btImg.
        gameimgRv.adapter = GameDetailZkwActivity.ImageAdapter(R.layout.item_game_detail_sy_item,btImg)
    }

    private fun getApplicationMetaValue(name: String): String {
        try {
            val appInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA)
            // The string template turns a missing key's null into the text "null"; only
            // NameNotFoundException falls through to the empty result.
            return "${appInfo.metaData.getString(name)}"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun initData() {
        val channel = getApplicationMetaValue("UMENG_CHANNEL")
        // Inside the callback the loaded bean is the receiver, so this, imgs and game are its
        // members. initView has to come after the three assignments because it reads beans and
        // btImg.
        GameRepository.gameDetail("1") {
            beans = this
            btImg = imgs
            btGame = game
            initView()
        }
    }


    private fun initView() {
        gameId = beans.id
        Glide.with(this).load(beans.icon).into(gameimg)
        game_name.text = HtmlTextUtils.fromHtml(beans.name)

        // A viewtype of "2" selects the video player with video.image as its poster; any other
        // value shows video.image as a plain picture and hides the player.
        if (beans.video.viewtype == "2") {

            jzvideo.apply {
                setUp(beans.video.video, "", 0)
                gameImg.visibility = View.GONE
                jzvideo.visibility = View.VISIBLE
            }

            // Clicking the start button in code makes the video start as soon as the page loads.
            jzvideo.startButton.performClick()
            Glide.with(this).asDrawable()
                .load(beans.video.image).into(jzvideo.posterImageView)

        } else {
            gameImg.visibility = View.VISIBLE
            gameImg.loadImage(beans.video.image)
            jzvideo.visibility = View.GONE
        }
        setupGameImages()
        // The callback's receiver is the trade result, so the activity is named as
        // this@GameDetailLkActivity. beans is passed so each row can forward the game's icon, name
        // and type.
        GameRepository.smallTradeList(0, 1, 1, ""){
            lookgame.layoutManager = LinearLayoutManager(this@GameDetailLkActivity,LinearLayoutManager.VERTICAL,false)
            lookgame.adapter = TradeListAdapter(R.layout.item_acc_list_lk, list,beans)
        }


    }

    override fun complete() {
        // Each override is qualified with super<ResultListener> so it calls the interface's
        // default body and adds nothing.
        super<ResultListener>.complete()
    }

    override fun empty() {
        super<ResultListener>.empty()
    }

    override fun success(bean: Any) {
        super<ResultListener>.success(bean)
    }

    override fun successPaged(beans: Any, page: Int, pages: Int) {
        super<ResultListener>.successPaged(beans, page, pages)
    }

    override fun successWithTotal(beans: Any, pages: Int, total: Int, message: String) {
        super<ResultListener>.successWithTotal(beans, pages, total, message)
    }

    override fun successWithMessage(bean: Any, message: String) {
        super<ResultListener>.successWithMessage(bean, message)
    }

    override fun error(error: String) {
        super<ResultListener>.error(error)
    }



    // Binds one trade listing per row; gameBean is shared by all rows.
    class TradeListAdapter(layoutId: Int, beans: ArrayList<SmallTradeList>, val gameBean: BtGameBean) : BaseQuickAdapter<SmallTradeList, BaseViewHolder>(layoutId, beans) {
        override fun convert(holder: BaseViewHolder, item: SmallTradeList) {
            // Sets the server and listing-time labels with their fixed prefixes, and the price.
            holder.setText(R.id.qufu,"区服：${ item.sname}").setText(R.id.sjtime,"上架时间：${item.create_time}").setText(R.id.newprice,"${item.money}")
            Glide.with(context).load(item.images)
                .into(holder.getView<ImageView>(R.id.gameimg))
            holder.itemView.setOnClickListener {
                // A tap opens DealLkActivity with the listing id and time plus the shared game's
                // icon, HTML-decoded name and types.
                ActivityNavigator.startActivity(
                    context, DealLkActivity::class.java, ("did" to
                            item.id) ,("aCreateTime" to item.create_time),("gIcon" to gameBean.icon),("gName" to HtmlTextUtils.fromHtml(gameBean.name)),("gType" to gameBean.types)
                )
            }
        }
    }

}
