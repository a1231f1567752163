/*
 * Builds a recommended-games home screen from two lists: a vertical multi-type list driven by
 * HomeAdapter over homeBeans, and a one-item-per-page list of games in tuijian_recycler_fimg
 * backed by rightDataList. onViewCreated wires both lists, pull-to-refresh, the search box and the
 * header buttons, then calls loadHomeData. loadHomeData refills homeBeans with a recommendation
 * section and fetches two pages of games into rightDataList. The inner adapters bind each row and
 * open detail, category or benefit screens on click. Lifecycle callbacks keep the banner loop and
 * Jzvd playback in step with the fragment's visibility, and onResume refreshes the user's points.
 */
package com.tellerel.core.fragments.v3

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.atools.util.time.TimeUtils
import com.gushenge.core.beans.Game
import com.gushenge.core.beans.Text
import com.gushenge.core.data.IntentKeys
import com.gushenge.core.data.UserConsts
import com.gushenge.core.listeners.ResultListener
import com.gushenge.core.requests.GameRequest
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.HomeContentActivity
import com.tellerel.core.activities.KfHsyActivity
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.activities.OtherSortActivity
import com.tellerel.core.activities.PointsMallActivity
import com.tellerel.core.activities.SearchActivity
import com.tellerel.core.activities.SearchArrActivity
import com.tellerel.core.activities.ShareActivity
import com.tellerel.core.activities.VouchersActivity
import com.tellerel.core.adapters.SlideBannerAdapter
import com.tellerel.core.adapters.SlideViewHolder
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.Fenlei
import com.tellerel.core.http.bean.Fuli
import com.tellerel.core.http.bean.GameSortBean
import com.tellerel.core.http.bean.GameSortBeanItem
import com.tellerel.core.http.bean.HomeBeans
import com.tellerel.core.http.bean.HuaZhiList
import com.tellerel.core.http.bean.KaiFuList
import com.tellerel.core.http.bean.RightData
import com.tellerel.core.http.bean.Slide
import com.tellerel.core.http.bean.TopList
import com.tellerel.core.http.bean.ZhongBangList
import com.tellerel.core.net.request.HomeRequest
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.DimenUtils
import com.tellerel.core.utils.ImageUtils
import com.tellerel.core.utils.JzvdStdVolume
import com.tellerel.core.utils.MyRecyclerView.MyRecyclerView
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import com.zhpan.bannerview.BannerViewPager
import java.math.BigDecimal
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal

class HomeRecomFragment : BaseFragment(){
    /**
     * Assigned only the first time HomeAdapter binds a type-0 row, so later binds reuse the same
     * configured banner; the lifecycle callbacks start and stop its loop only once it exists.
     */
    var bannerView: BannerViewPager<Slide, SlideViewHolder>? = null

    private val homeBeans = ArrayList<HomeBeans>()
    /**
     * The adapter holds homeBeans itself, so loadHomeData edits that list in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private val homeAdapter = HomeAdapter(homeBeans)

    private var gameSortBean: GameSortBean = GameSortBean()
    /**
     * RightDataAdapter is built on this same list in onViewCreated, so clearing or adding here
     * shows up once the adapter is notified.
     */
    val rightDataList = ArrayList<RightData>()


    /**
     * Maps a benefit's type code to the screen it opens; codes outside 1 to 6 do nothing.
     * HomeContentActivity receives its section as a string type, "8" or "9", together with a
     * title.
     */
    private fun handleFuli(item: Fuli) {
        when (item.type) {
            1 -> {
                startActivity<VouchersActivity>("gid" to "")
            }

            2 -> {
                startActivity<HomeContentActivity>("type" to "8", "title" to "GM特权")
            }

            3 -> {
                startActivity<HomeContentActivity>("type" to "9", "title" to "送真充卡")
            }

            4 -> {
                startActivity<PointsMallActivity>()
            }

            5 -> {
                // The sign is the MD5 of token, then timestamp, then the salt string, joined in
                // that order; the same token and timestamp go into the query so they can be
                // checked against the sign.
                val time = TimeUtils.getTimestamp().toLong()
                val secret = AppUtils.md5(UserConsts.token + time + "YOUR_SIGN_SALT")
                val newurl = "https://www.gamesite.example/api/app/v3/?ct=app&ac=huiyuan&app=1&token=" + UserConsts.token + "&t=" + time + "&sign=" + secret
                startActivity<BrowserActivity>(
                    IntentKeys.title to "超级积分卡",
                    IntentKeys.url to newurl
                )
            }

            6 -> {
                startActivity<ShareActivity>()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The points text is set through view?, so a reply that arrives after the view is gone
        // changes nothing.
        HomeRequest.getUserCenter(activity?.packageName ?: "") {
            this@HomeRecomFragment.view?.findViewById<TextView>(R.id.userzs)?.text = user.points_z
        }
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Resumes any player paused by the releaseAllVideos call in onPause.
        Jzvd.goOnPlayOnResume()
        bannerView?.startLoop()


    }

    override fun onPause() {
        super.onPause()
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Stops every Jzvd player when the fragment leaves the foreground, so the first-row video
        // in ZhongBangVideoAdapter does not keep playing.
        Jzvd.releaseAllVideos()
    }

    override fun onStop() {
        super.onStop()
        bannerView?.stopLoop()


    }

    override fun onDestroy() {
        super.onDestroy()
        bannerView?.stopLoop()

    }

    /**
     * Binds one game per page: an icon, up to five screenshots, a trimmed name, a type line and up
     * to three tags. Tapping the row opens the game through startRightGameDetail.
     */
    inner class RightDataAdapter(layoutId: Int, content: ArrayList<RightData>) : BaseQuickAdapter<RightData, BaseViewHolder>(layoutId, content) {
        override fun convert(holder: BaseViewHolder, b: RightData) {
            ImageUtils.loadImage(holder.getView<ImageView>(R.id.icon_img), b.icon)
            // The screenshot URLs come as one comma-separated string. For example "a,b" fills
            // imgf1 and imgf2 and leaves the other three alone. An empty string still splits into
            // one empty item, so imgf1 gets an empty URL.
            val imgs = b.imgs.split(",")
            if (imgs.size > 0) {
                ImageUtils.loadScreenshot(holder.getView<ImageView>(R.id.imgf1), imgs[0])
            }
            if (imgs.size > 1) {
                ImageUtils.loadScreenshot(holder.getView<ImageView>(R.id.imgf2), imgs[1])
            }
            if (imgs.size > 2) {
                ImageUtils.loadScreenshot(holder.getView<ImageView>(R.id.imgf3), imgs[2])
            }
            if (imgs.size > 3) {
                ImageUtils.loadScreenshot(holder.getView<ImageView>(R.id.imgf4), imgs[3])
            }
            if (imgs.size > 4) {
                ImageUtils.loadScreenshot(holder.getView<ImageView>(R.id.imgf5), imgs[4])
            }

            // The name is cut before the first full-width "（", otherwise before the first "-", and
            // only a name with neither goes through formatName. For example "Hero（S1）" shows
            // "Hero", "Hero-Plus" shows "Hero", and "A-B（C）" shows "A-B", because the bracket is
            // checked first.
            if (b.name.indexOf("（") == -1 && b.name.indexOf("-") == -1) {
                holder.setText(R.id.game_name, AppUtils.formatName(b.name))
            } else if (b.name.indexOf("（") != -1) {
                holder.setText(R.id.game_name, b.name.substring(0, b.name.indexOf("（")))
            } else if (b.name.indexOf("-") != -1) {
                holder.setText(R.id.game_name, b.name.substring(0, b.name.indexOf("-")))
            }
            holder.setText(R.id.desc, b.type)
            // Fills as many of the three tag slots as there are tags; with zero tags or more than
            // three, no slot is set here.
            when (b.biaoqian.size) {
                1 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                }
                2 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                    holder.setText(R.id.bq2, b.biaoqian[1])
                }
                3 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                    holder.setText(R.id.bq2, b.biaoqian[1])
                    holder.setText(R.id.bq3, b.biaoqian[2])
                }
            }

            holder.getView<LinearLayout>(R.id.linear_game).setOnClickListener {
                AppUtils.startRightGameDetail(context, b.id)
            }
        }
    }

    /**
     * Binds a new-server row with the game icon, name, server name and opening time. The
     * child-click id registered in init only raises events for a listener set through
     * setOnItemChildClickListener.
     */
    private inner class KaiFuAdapter(layoutId: Int, content: ArrayList<KaiFuList>) : BaseQuickAdapter<KaiFuList, BaseViewHolder>(layoutId, content) {
        init {
            addChildClickViewIds(R.id.linear_game)
        }

        override fun convert(holder: BaseViewHolder, item: KaiFuList) {
            ImageUtils.loadImage(holder.getView<ImageView>(R.id.image), item.icon)
            holder.setText(R.id.name, item.name)
                    .setText(R.id.fu_name, item.server_name)
                    .setText(R.id.fu_time, item.time)

        }
    }

    /**
     * Binds a ranked game row with its tags and size, and opens the standard game detail on tap;
     * size is text, so "120" shows as "120MB".
     */
    private inner class ZhongBangAdapter(layoutId: Int, content: ArrayList<ZhongBangList>) : BaseQuickAdapter<ZhongBangList, BaseViewHolder>(layoutId, content) {
        override fun convert(holder: BaseViewHolder, b: ZhongBangList) {
            ImageUtils.loadImage(holder.getView<ImageView>(R.id.icon_img), b.icon)
            holder.setText(R.id.game_name, b.name)
            holder.setText(R.id.desc, b.type)
            when (b.biaoqian.size) {
                1 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                }
                2 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                    holder.setText(R.id.bq2, b.biaoqian[1])
                }
                3 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                    holder.setText(R.id.bq2, b.biaoqian[1])
                    holder.setText(R.id.bq3, b.biaoqian[2])
                }
            }
            holder.getView<LinearLayout>(R.id.linear_game).setOnClickListener {
                AppUtils.startGameDetail(context, b.id)
            }
            holder.setText(R.id.gameSize, b.size + "MB")
        }
    }

    /**
     * Each category row opens OtherSortActivity, passing the category id as "type" together with
     * its name.
     */
    private inner class FenleiAdapter(layoutId: Int, content: ArrayList<Fenlei>) : BaseQuickAdapter<Fenlei, BaseViewHolder>(layoutId, content) {
        override fun convert(holder: BaseViewHolder, b: Fenlei) {
            holder.setText(R.id.tv1, b.name)
            holder.itemView.setOnClickListener {
                startActivity<OtherSortActivity>("type" to b.id, "name" to b.name)
            }

        }
    }

    private inner class FuliAdapter(layoutId: Int, content: ArrayList<Fuli>) : BaseQuickAdapter<Fuli, BaseViewHolder>(layoutId, content) {

        override fun convert(holder: BaseViewHolder, b: Fuli) {
            holder.setText(R.id.top_name, b.name)
            ImageUtils.loadImage(holder.getView<ImageView>(R.id.top_icon), b.icon)
            /**
             * 处理福利点击
             */
            holder.itemView.setOnClickListener {
                // Benefits flagged login == 1 go ahead only when checkLogin reports a signed-in
                // user; all others go straight to handleFuli.
                if (b.login == 1) {
                    if (AppUtils.checkLogin(context)) {
                        handleFuli(b)
                    }
                } else {
                    handleFuli(b)
                }
            }
        }
    }

    /**
     * Works like ZhongBangAdapter but also holds a video player in each row, and only the row at
     * position 0 shows it.
     */
    private inner class ZhongBangVideoAdapter(layoutId: Int, content: ArrayList<ZhongBangList>) : BaseQuickAdapter<ZhongBangList, BaseViewHolder>(layoutId, content) {
        override fun convert(holder: BaseViewHolder, b: ZhongBangList) {
            ImageUtils.loadImage(holder.getView<ImageView>(R.id.icon_img), b.icon)
            holder.setText(R.id.game_name, b.name)
            holder.setText(R.id.desc, b.type)
            when (b.biaoqian.size) {
                1 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                }
                2 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                    holder.setText(R.id.bq2, b.biaoqian[1])
                }
                3 -> {
                    holder.setText(R.id.bq1, b.biaoqian[0])
                    holder.setText(R.id.bq2, b.biaoqian[1])
                    holder.setText(R.id.bq3, b.biaoqian[2])
                }
            }
            holder.getView<LinearLayout>(R.id.linear_game).setOnClickListener {
                AppUtils.startGameDetail(context, b.id)
            }
            holder.setText(R.id.gameSize, b.size + "MB")
            val videoPlayer: JzvdStdVolume = holder.getView(R.id.jzvideo_home)
            // The position is looked up from the item, not from the holder, so if the same item
            // appears twice in the list, both copies resolve to its first index.
            if (getItemPosition(b) == 0) {
                videoPlayer.visibility = View.VISIBLE
                // The `!!` throws if the proxy is null.
                val proxy = MyApplication.getProxy(context)
                videoPlayer.setUp(
                    proxy!!.getProxyUrl(b.video),
                    "",
                    0
                )
                ImageUtils.loadImage(videoPlayer.posterImageView, b.thumb)
                // Sizes the player at a 16:9 aspect ratio.
                videoPlayer.widthRatio = 16
                videoPlayer.heightRatio = 9
            } else {
                videoPlayer.visibility = View.GONE
            }


        }
    }

    /**
     * Registers linear_game as a child-click view so that the listener set in HomeAdapter's type 7
     * branch receives taps with the row position.
     */
    private inner class TopListAdapter(layoutId: Int, content: ArrayList<TopList>) : BaseQuickAdapter<TopList, BaseViewHolder>(layoutId, content) {
        init {
            addChildClickViewIds(R.id.linear_game)
        }

        override fun convert(holder: BaseViewHolder, item: TopList) {
            ImageUtils.loadImage(holder.getView<ImageView>(R.id.game_img), item.image)
            // formatName is applied here, and biaoqian is a single string placed in the bq3 slot.
            holder.setText(R.id.game_name, AppUtils.formatName(item.name))
                    .setText(R.id.bq3, item.biaoqian)
                    .setText(R.id.desc, item.type)
        }
    }


    private inner class HuaZhiAdapter(layoutId: Int, content: ArrayList<HuaZhiList>) : BaseQuickAdapter<HuaZhiList, BaseViewHolder>(layoutId, content) {
        override fun convert(holder: BaseViewHolder, b: HuaZhiList) {
            // Glide loads each icon resized to 300 by 300 pixels, so the grid cells do not decode
            // full-size images.
            Glide.with(context).load(b.icon).override(300, 300).into(holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.name, b.name)
            holder.getView<LinearLayout>(R.id.linear_game).setOnClickListener {
                AppUtils.startGameDetail(context, b.id)
            }
        }
    }

    /**
     * Each bind sets the type label and also calls MainActivity.selectSort with that item's id.
     * requireActivity throws if the fragment is detached, and the cast fails if the host is not
     * MainActivity.
     */
    private inner class GameSortAdapter(layoutId: Int, content: MutableList<GameSortBeanItem>) : BaseQuickAdapter<GameSortBeanItem, BaseViewHolder>(layoutId, content) {
        override fun convert(holder: BaseViewHolder, item: GameSortBeanItem) {
            holder.setText(R.id.tvtype, item.type)
            (requireActivity() as MainActivity).selectSort(item.id)
        }
    }

    /**
     * Row types map to layouts by the numbers registered below, and several numbers share a
     * layout, such as 11 and 21. convert only fills views for types 0, 7 and 11; rows of any other
     * type keep their inflated layout as it is.
     */
    private inner class HomeAdapter(data: ArrayList<HomeBeans>) : BaseMultiItemQuickAdapter<HomeBeans, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_home_recom_banner)
            addItemType(1, R.layout.item_home_recom_function_new)
            addItemType(2, R.layout.item_home_recom_recom)
            addItemType(3, R.layout.item_home_recom_game_new)
            addItemType(4, R.layout.item_home_recom_sort)
            addItemType(5, R.layout.item_home_recom_vlist)

            addItemType(6, R.layout.item_home_two_banner)
            addItemType(7, R.layout.item_home_recom_tuijian_item)
            addItemType(8, R.layout.item_home_recom_kapai_item)
            addItemType(9, R.layout.item_home_recom_kaifu_item)
            addItemType(10, R.layout.item_home_recom_banner_top_item)
            addItemType(11, R.layout.rv_home_top_games)
            addItemType(21, R.layout.rv_home_top_games)

            addItemType(12, R.layout.item_home_recom_kapai_item)
            addItemType(13, R.layout.item_home_recom_vlist)
            addItemType(14, R.layout.item_home_recom_vlist)
            addItemType(15, R.layout.item_home_recom_banner_top_item)
            addItemType(16, R.layout.item_home_recom_vlist)
            addItemType(17, R.layout.item_home_recom_vlist)
        }

        override fun convert(holder: BaseViewHolder, b: HomeBeans) {

            when (holder.itemViewType) {
                0 -> {
                    if (bannerView == null) {
                        bannerView = holder.getView(R.id.banner)
                        // The banner follows the fragment's lifecycle, moves every 5000 ms and
                        // uses 10 dp for both page margin and reveal width. A click on page i
                        // opens the game whose gid is at b.slide[i].
                        bannerView!!.setLifecycleRegistry(lifecycle)
                                .setOnPageClickListener { i -> AppUtils.startGameDetail(context, b.slide[i].gid) }
                                .setAdapter(SlideBannerAdapter())
                                .setInterval(5000)
                                .setPageMargin(DimenUtils.dip(this@HomeRecomFragment, 10))
                                .setRevealWidth(DimenUtils.dip(this@HomeRecomFragment, 10))
                                .setPageStyle(8)
                                .create(b.slide)
                    }

                }
                7 -> {
                    holder.getView<TextView>(R.id.game_title).text = b.top.title
                    holder.getView<TextView>(R.id.game_content).text = b.top.msg

                    val tuijian_recycler = holder.getView<MyRecyclerView>(R.id.tuijian_recycler)
                    // Each bind of a type-7 row makes a new layout manager and adapter, so
                    // rebinding rebuilds the horizontal list from b.top.list.
                    tuijian_recycler.layoutManager = XLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                    val topListAdapter = TopListAdapter(R.layout.item_home_topjpgames, b.top.list)
                    tuijian_recycler.adapter = topListAdapter
                    topListAdapter.setOnItemChildClickListener { _, view, position ->
                        when (view.id) {
                            R.id.linear_game -> {
                                AppUtils.startGameDetail(context, b.top.list[position].id)
                            }
                        }
                    }
                }
                11 -> {
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    // Five columns with at most ten items give up to two rows, for example a list
                    // of 14 shows its first 10 as 2 by 5.
                    rvList.layoutManager = GridLayoutManager(context,5)
                    rvList.adapter = HuaZhiAdapter(R.layout.item_home_top_games, ArrayList(b.huazhi_list.list.take(10)))

                }
            }
        }
    }


    /**
     * Divides through BigDecimal built from the decimal strings of v1 and v2, rounding half up to
     * scale places. For example, 10.0 and 3.0 at scale 2 give 3.33, and 2.0 and 3.0 give 0.67. A
     * negative scale throws IllegalArgumentException, and a zero divisor makes BigDecimal.divide
     * throw ArithmeticException.
     */
    fun divideDouble(v1: Double, v2: Double, scale: Int): Double {
        if (scale < 0) {
            throw IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            )
        }
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_homerecom_new, container, false)
    }

    /**
     * Called on first view creation and on each pull-to-refresh. Its callback rebuilds homeBeans
     * as one type-7 section and then starts the two page requests for rightDataList.
     */
    private fun loadHomeData() {
        HomeRequest.getHomeData {


            homeBeans.clear()
            rightDataList.clear()
            // Notifies the paged list right after clearing rightDataList, so old games disappear
            // before either page arrives.
            this@HomeRecomFragment.view?.findViewById<RecyclerView>(R.id.tuijian_recycler_fimg)?.adapter?.notifyDataSetChanged()
            homeBeans.add(
                HomeBeans(
                    top = top,
                    itemType = 7
                )
            )
            homeAdapter.notifyDataSetChanged()

            HomeRequest.getRightGames(0, 1){
                // Page 1 is inserted at index 0 and page 2 is appended, so page 1 always comes
                // before page 2 whichever callback lands first; both start from the list emptied
                // above, and each redraws the list.
                rightDataList.addAll(0, data)
                this@HomeRecomFragment.view?.findViewById<RecyclerView>(R.id.tuijian_recycler_fimg)?.adapter?.notifyDataSetChanged()
            }

            HomeRequest.getRightGames(0, 2){

                rightDataList.addAll(data)
                this@HomeRecomFragment.view?.findViewById<RecyclerView>(R.id.tuijian_recycler_fimg)?.adapter?.notifyDataSetChanged()

            }

        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRoot).isRefreshing = false
    }

    /**
     * Glide loads stay paused while the main list is dragged or settling and resume when it goes
     * idle.
     */
    private fun setupRecomRecycler() {
        var isIdle = false
        val linearLayoutManager = XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvRecomNew).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvRecomNew).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isIdle = newState == RecyclerView.SCROLL_STATE_IDLE
                if (isIdle) {
                    Glide.with(recyclerView.context).resumeRequests()
                } else {
                    Glide.with(recyclerView.context).pauseRequests()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val helper = PagerSnapHelper()
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView
        // already has a fling listener, so the listener is cleared first.
        requireView().findViewById<RecyclerView>(R.id.tuijian_recycler_fimg).onFlingListener = null
        helper.attachToRecyclerView(requireView().findViewById(R.id.tuijian_recycler_fimg))
        // A vertical layout combined with the pager snap makes each game fill one page and settle
        // there after a fling.
        requireView().findViewById<RecyclerView>(R.id.tuijian_recycler_fimg).layoutManager = XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val rightDataAdapter = RightDataAdapter(R.layout.item_game_fimgs, rightDataList)
        requireView().findViewById<RecyclerView>(R.id.tuijian_recycler_fimg).adapter = rightDataAdapter


        // With nested scrolling off, this list does not hand its scroll on to an enclosing
        // scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.tuijian_recycler_fimg).isNestedScrollingEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRoot).setOnRefreshListener {
            loadHomeData()
        }
        // The refresh spinner is shown at the start, before loadHomeData runs.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRoot).isRefreshing = true
        requireView().findViewById<RecyclerView>(R.id.rvRecomNew).adapter = homeAdapter
        // Keeps up to 500 off-screen rows bound, so scrolling back does not call convert again.
        // Each call to convert rebuilds nested adapters and layout managers.
        requireView().findViewById<RecyclerView>(R.id.rvRecomNew).setItemViewCacheSize(500)

        requireView().findViewById<ImageView>(R.id.searchImg)?.setOnClickListener {
            startActivity<SearchActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.kefu_ll)?.setOnClickListener {
            startActivity<KfHsyActivity>()
        }

        requireView().findViewById<EditText>(R.id.edittext).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //开始计算搜索
                val inputManager: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard before the search runs, using the window token of the field
                // that fired the action.
                if (inputManager.isActive) {
                    inputManager.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                }
                //开始计算搜索
                val query = requireView().findViewById<EditText>(R.id.edittext).text.toString().trim()
                // A blank or space-only query does nothing, though the keyboard has already been
                // hidden.
                if (query.length > 0) {
                    // Deleting rows with the same name before saving keeps one history row per
                    // query and makes the saved row the newest.
                    LitePal.deleteAll(Text::class.java, "name = ?", query)
                    Text(query).save()
                    GameRequest().search(query, object : ResultListener {
                        override fun success(bean: Any) {
                            bean as ArrayList<Game>
                            // A single match opens that game's detail directly; zero or several
                            // matches open the results list with the query text.
                            if (bean.size == 1) {
                                AppUtils.startFragmentGameDetail(this@HomeRecomFragment, bean[0].gid)
                            } else {
                                startActivity<SearchArrActivity>(
                                        "text" to query
                                )
                            }
                        }

                        override fun error(error: String) {
                            AppUtils.showToast(error)
                        }
                    })
                    // The field is cleared as soon as the request is sent, so the callbacks rely
                    // on the captured query and not on the field.
                    requireView().findViewById<EditText>(R.id.edittext).text.clear()
                }
            }
            // Returns true for every editor action, so the field consumes them all and not only
            // search.
            true
        }
        // The first load runs before the scroll listener is attached; the listener only affects
        // Glide during scrolling.
        loadHomeData()
        setupRecomRecycler()
    }


}
