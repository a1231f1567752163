/*
 * Gson beans for the game server's answers, with property names matching the JSON keys. HomeBeans
 * doubles as a multi-type list row through itemType.
 */
package com.tellerel.core.http.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * video, imgs and game feed the detail screen's player, screenshot strip and related-game list.
 */
class BtGameBean(
    val id: String, val name: String, val icon: String, val types: String, val video: BtVideo,
    val imgs: ArrayList<BtImg>, val game: ArrayList<BtGame>, val biaoqian: String, val client: String,
    val server: String, val fuli_info: String, val type_name: String,
)

/** viewtype "2" plays [video]; any other shows [image]. */
class BtVideo(val viewtype: String, val video: String, val image: String)

class BtImg(val imageurl: String)

class BtGame(val id: String, val name: String, val icon: String)

class SmallTrade(val list: ArrayList<SmallTradeList>)

class SmallTradeList(val id: String, val sname: String, val create_time: String, val money: String, val images: String)

class Account(val uname: String, val game: String)

class UserCenter(val user: User)

class User(val points_z: String)

/** The home data, and one row of the home list. */
class HomeBeans(
    val slide: ArrayList<Slide> = ArrayList(),
    val top: Top = Top(),
    val huazhi_list: HuaZhi = HuaZhi(),
    override val itemType: Int = 0,
) : MultiItemEntity

/**
 * Every parameter of Top, HuaZhi and HomeBeans has a default, so Kotlin gives each a no-argument
 * constructor, which Gson uses. An answer that lacks slide, top or huazhi_list therefore leaves it
 * empty rather than null.
 */
class Top(val title: String = "", val msg: String = "", val list: ArrayList<TopList> = ArrayList())

class TopList(val id: String, val name: String, val image: String, val biaoqian: String, val type: String)

class HuaZhi(val list: ArrayList<HuaZhiList> = ArrayList())

class HuaZhiList(val id: String, val name: String, val icon: String)

class Slide(val gid: String, val pic: String)

class RightData(val id: String, val name: String, val icon: String, val imgs: String, val type: String, val biaoqian: ArrayList<String>)

class KaiFuList(val icon: String, val name: String, val server_name: String, val time: String)

class ZhongBangList(
    val id: String, val name: String, val icon: String, val type: String, val biaoqian: ArrayList<String>,
    val size: String, val video: String, val thumb: String,
)

class Fenlei(val id: String, val name: String)

class Fuli(val type: Int, val login: Int, val name: String, val icon: String)

/**
 * Subclassing ArrayList lets Gson read a bare JSON array straight into this type.
 */
class GameSortBean : ArrayList<GameSortBeanItem>()

class GameSortBeanItem(val id: String, val type: String)
