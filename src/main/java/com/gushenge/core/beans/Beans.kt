/*
 * Data classes that Gson fills from server answers, with property names matching the JSON keys.
 * Text rows are stored through LitePal, and Deal is Serializable so it can travel as an Intent
 * extra.
 */
package com.gushenge.core.beans

import org.litepal.crud.LitePalSupport
import java.io.Serializable

class Game(val gid: String, val name: String)

/** A search history entry. */
class Text(val name: String) : LitePalSupport()

class Deal(
    val uid: String, val id: String, val image: String, val title: String, val money: String, val name: String,
    val create_time: String, val sname: String, val system: String, val status: String, val gid: String,
) : Serializable

/**
 * DealProductViewModel reads collect == 1 as collected; images and other feed the deal screen's
 * screenshot and other-deal lists.
 */
class DealProductDetail(
    val id: String, val gid: String, val name: String, val introduction: String, val create_time: String,
    val system: Int, val address: String, val sname: String, val regday: String, val pay_money: String,
    val shop_ok: String, val money: String, val collect: Int, val images: ArrayList<String>, val other: ArrayList<Deal>,
)
