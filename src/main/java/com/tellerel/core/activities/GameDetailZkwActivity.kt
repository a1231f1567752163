/*
 * Presents a game's account-claim detail page, but onCreate only inflates the layout, opens
 * GameDetailLkActivity and finishes itself. The rest is a chain: initData fetches the game detail
 * and a support-button flag from GameRepository, stores the response in beans, btImg and btGame,
 * then calls initView. initView fills the header, the video or cover image, the recommendation
 * grid and the screenshot strip from those fields. A pre-draw listener adds expand and collapse
 * toggles to the benefits text once it is laid out. The claim button checks login, then requests
 * an account and routes on the result code.
 */
package com.tellerel.core.activities

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.R
import com.tellerel.core.helpers.AccountCopyHelper
import com.tellerel.core.helpers.ToastUtils
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.http.bean.BtGame
import com.tellerel.core.http.bean.BtGameBean
import com.tellerel.core.http.bean.BtImg
import com.tellerel.core.utils.ActivityNavigator
import com.tellerel.core.utils.HtmlTextUtils
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.loadImage
import kotlinx.android.synthetic.main.activity_game_detail_zkw.*

class GameDetailZkwActivity : BaseActivity(), ResultListener {

    val activity = this
    // Set only inside the gameDetail callback; initView and setupGameImages read these three, so
    // running either earlier throws UninitializedPropertyAccessException.
    lateinit var beans: BtGameBean
    lateinit var btImg: ArrayList<BtImg>
    lateinit var btGame: ArrayList<BtGame>
    var pendingText = ""
    var pendingNote = ""
    // Copied from beans.id in initView; empty until the detail arrives.
    var gameId=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail_zkw)
        // Hands off to GameDetailLkActivity at once and closes this screen.
        ActivityNavigator.startActivity(this, GameDetailLkActivity::class.java)
        finish()
    }

    // Runs before each draw, when lineCount reflects the real layout. Once the text needs more
    // than three lines it shows the expand hint, wires both toggles and unregisters itself;
    // otherwise it stays registered and checks again on the next frame. Returning true lets every
    // draw go ahead.
    val preDrawListener: ViewTreeObserver.OnPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (fuli_info.lineCount > 3) {
                zhankaitv.visibility = View.VISIBLE
                fuli_info.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A tap on the text only expands; while the collapse hint is showing the
                        // tap is ignored and shouqitv handles collapsing.
                        if (shouqitv.visibility == View.VISIBLE)
                            return
                        zhankaitv.visibility = View.GONE
                        shouqitv.visibility = View.VISIBLE
                        // 200 acts as the expanded limit, so text longer than 200 lines is still
                        // cut.
                        fuli_info.maxLines=200
                    }
                })
                shouqitv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        zhankaitv.visibility = View.VISIBLE
                        shouqitv.visibility = View.GONE
                        // Back to the three-line preview the overflow check measures against.
                        fuli_info.maxLines=3

                    }
                })
                // Remove preDrawListener to prevent multiple callbacks
                removeFuliPreDrawListener()
            }
            return true
        }
    }

    private fun removeFuliPreDrawListener() {
        fuli_info.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }

    private fun initData() {
        // An empty string comes back if the package lookup fails; the value decides, through
        // checkKefu, whether the support button shows.
        val channel=getApplicationMetaValue("UMENG_CHANNEL")
        // Requests the detail for id "1"; the lambda runs with the response as receiver, so this,
        // imgs and game are its fields, and initView must follow these assignments.
        GameRepository.gameDetail("1"){
            beans=this
            btImg=imgs
            btGame=game
            initView()
        }
        GameRepository.checkKefu(channel){
            ViewUtils.setVisible(kefu,it)
        }
    }

    private fun initView() {
        gameId=beans.id
        // Recommended games appear in a three-column grid, reusing the adapter defined on
        // GameDetailNewShouYouActivity.
        lookgame.layoutManager = GridLayoutManager(this, 3)
        val adapter = GameDetailNewShouYouActivity.GameAdapter(R.layout.com_item_klyk, btGame)
        lookgame.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes btGame, the same list handed to the adapter, so the tapped
                // item's id opens its detail.
                HtmlTextUtils.openGameDetail(activity, btGame[position].id)
            }
        })

        // viewtype "2" selects the player: it is set up, started by simulating a tap on its start
        // button, and given the cover image as poster; any other value shows only the cover image.
        if (beans.video.viewtype == "2") {
            jzvideo.setUp(beans.video.video, "", 0)
            gameImg.visibility = View.GONE
            jzvideo.visibility = View.VISIBLE
            jzvideo.startButton.performClick()
            Glide.with(activity).asDrawable().load(beans.video.image).into(jzvideo.posterImageView)
        } else {
            gameImg.visibility = View.VISIBLE
            gameImg.loadImage(beans.video.image)
            jzvideo.visibility = View.GONE
        }

        biaoqian.text = beans.biaoqian
        gamename.text = beans.name
        mytitleView.setText(beans.name)
        adminname.text = beans.client
        gametype.text = beans.types
        gameserver.text = beans.server
        liucheng.text =
            "1、点击免费领号；\n2、成功后，你将直接获得拥有该商品信息的账号密码，账号为无绑定资料的新注册账号，可自行绑定信息；\n3、可在个人中心或消息界面查看账号信息；\n" +
                    "4、领号后24小时内未进行游戏登录，账号将进行回收，提供给其他用户；\n5、根据国家相关法律规定，未成年人不能参与虚拟物品交易；"
        // Attached before the text is set, so the first draw with the new content is the one
        // measured.
        fuli_info.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        // fuli_info arrives as HTML and is rendered with its markup.
        fuli_info.text= android.text.Html.fromHtml(beans.fuli_info)
        type_name.text = beans.type_name
        setupGameImages()

        kefu.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?){
                ActivityNavigator.startActivity(this@GameDetailZkwActivity,KfHsyActivity::class.java)            }
        })
        linghao.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Claiming needs a login; without one the user goes to LoginActivity and no
                // request is sent.
                if (!HtmlTextUtils.isLogin()) {
                    ActivityNavigator.startActivity(this@GameDetailZkwActivity, LoginActivity::class.java)

                    return
                }

                ToastUtils.show(this@GameDetailZkwActivity, "领取中")
                // Requests an account for this app's package name; code 1 passes the username and
                // game to AccountCopyHelper.copyAccount, 2 opens VerifiedActivity, 3 opens
                // NewsShouYouActivity.
                GameRepository.getAccount(packageName){
                    when (code) {
                        1 -> {
                            AccountCopyHelper.copyAccount(this@GameDetailZkwActivity, data.uname, "", data.game)

                        }
                        2 -> {
                            ActivityNavigator.startActivity(this@GameDetailZkwActivity, VerifiedActivity::class.java)

                        }
                        3 -> {
                            ActivityNavigator.startActivity(this@GameDetailZkwActivity, NewsShouYouActivity::class.java)
                        }
                        4 -> {
                            message
                        }
                        else -> {
                            // Only the exact message "已领取" routes to NewsShouYouAccountActivity;
                            // any other message is shown as a toast.
                            if (message == "已领取") {
                                ActivityNavigator.startActivity(this@GameDetailZkwActivity,NewsShouYouAccountActivity::class.java)

                            } else {
                                HtmlTextUtils.toast(message)
                            }
                        }
                    }

                }
            }
        })
    }


    private fun setupGameImages() {
        gameimgRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        gameimgRv.adapter = ImageAdapter(R.layout.item_game_detail_sy_item, btImg)
    }

    // Feeds the horizontal screenshot strip; each row loads item.imageurl into its R.id.image view
    // with Glide.
    class ImageAdapter(layoutId: Int, beans: ArrayList<BtImg>) :
        BaseQuickAdapter<BtImg, BaseViewHolder>(layoutId, beans) {

        override fun convert(holder: BaseViewHolder, item: BtImg) {
            Glide.with(context)
                .load(item.imageurl)
                .into(holder.getView<ImageView>(R.id.image))
        }
    }

    private fun getApplicationMetaValue(name: String): String {
        var value = ""
        try {
            // GET_META_DATA is needed for metaData to be filled; a NameNotFoundException is
            // printed and leaves the empty default.
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            value = appInfo.metaData.getString(name).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }

    override fun onDestroy() {
        super.onDestroy()
        linghao.text=""
        // releaseAllVideos is static and stops any Jzvd playback, including the video started in
        // initView.
        Jzvd.releaseAllVideos()
    }

}
