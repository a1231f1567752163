// Stand-in for the game server, a host that this project does not rebuild: the JDK's HTTP server answering
// GET /?ct=..&ac=..&.. as {code, msg, data} from its own data file, games.json. Tests and the start run it
// in-process; images and videos are not served.
package gameserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class Game(val id: String, val name: String, val type: String, val tags: List<String>, var video: String?)

class Deal(
    val id: String, val gid: String, val name: String, val introduction: String, val create_time: String,
    val system: Int, val address: String, val sname: String, val regday: String, val pay_money: String,
    val shop_ok: String, val money: String, val images: List<String>,
)

class Data(var title: String, val msg: String, val points: String, val games: List<Game>, val deals: List<Deal>)

object GameServer {
    val data: Data = Gson().fromJson(File("stubs/server/games.json").readText(), Data::class.java)
    private val collected = HashSet<String>()
    private var claims = 0

    /** What the app takes as api.host; the server starts on first use, on a free port. */
    val host: String by lazy {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/", ::handle)
        server.start()
        "http://localhost:${server.address.port}/api/app/v3"
    }

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery
        if (query == null) {
            exchange.sendResponseHeaders(404, -1)
            return exchange.close()
        }
        val params = query.split("&").associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val body = Gson().toJson(answer(params)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun ok(data: Any?, msg: String = "") = mapOf("code" to 1, "msg" to msg, "data" to data)

    private fun error(msg: String) = mapOf("code" to 0, "msg" to msg, "data" to null)

    private fun file(path: String) = host.substringBefore("/api") + "/files/" + path

    private fun icon(game: Game) = file("${game.id}.png")

    private fun shots(game: Game) = (1..3).map { file("${game.id}_$it.png") }

    @Synchronized
    private fun answer(q: Map<String, String>): Map<String, Any?> {
        val game = data.games.find { it.id == q["id"] }
        val deal = data.deals.find { it.id == q["id"] }
        return when (q["ct"] + "/" + q["ac"]) {
            "index/home" -> ok(mapOf(
                "slide" to data.games.take(3).map { mapOf("gid" to it.id, "pic" to icon(it)) },
                "top" to mapOf("title" to data.title, "msg" to data.msg, "list" to data.games.take(6).map {
                    mapOf("id" to it.id, "name" to it.name, "image" to icon(it), "biaoqian" to it.tags.firstOrNull().orEmpty(), "type" to it.type)
                }),
                "huazhi_list" to mapOf("list" to data.games.take(10).map { mapOf("id" to it.id, "name" to it.name, "icon" to icon(it)) }),
            ))
            "index/right" -> ok(data.games.drop((q.getValue("page").toInt() - 1) * 20).take(20).map {
                mapOf("id" to it.id, "name" to it.name, "icon" to icon(it), "imgs" to shots(it).joinToString(","), "type" to it.type, "biaoqian" to it.tags)
            })
            "user/center" -> ok(mapOf("user" to mapOf("points_z" to data.points)))
            "game/search" -> ok(data.games.filter { it.name.contains(q.getValue("keyword")) }.map { mapOf("gid" to it.id, "name" to it.name) })
            "game/detail" -> if (game == null) error("游戏不存在") else ok(mapOf(
                "id" to game.id, "name" to game.name, "icon" to icon(game), "types" to game.type, "type_name" to game.type,
                "biaoqian" to game.tags.joinToString(" "), "client" to "官方", "server" to "${game.name}一区", "fuli_info" to "首充双倍",
                "video" to mapOf("viewtype" to if (game.video == null) "1" else "2", "video" to game.video?.let(::file).orEmpty(), "image" to shots(game)[0]),
                "imgs" to shots(game).map { mapOf("imageurl" to it) },
                "game" to data.games.filter { it != game }.take(3).map { mapOf("id" to it.id, "name" to it.name, "icon" to icon(it)) },
            ))
            "trade/list" -> ok(mapOf("list" to data.deals.filter { q["gid"] == "0" || it.gid == q["gid"] }.map {
                mapOf("id" to it.id, "sname" to it.sname, "create_time" to it.create_time, "money" to it.money, "images" to file(it.images[0]))
            }))
            "deal/detail" -> if (deal == null) error("商品不存在") else {
                val detail = Gson().toJsonTree(deal).asJsonObject
                detail.add("images", Gson().toJsonTree(deal.images.map(::file)))
                detail.addProperty("collect", if (deal.id in collected) 1 else 0)
                detail.add("other", Gson().toJsonTree(data.deals.filter { it.gid == deal.gid && it != deal }.map {
                    mapOf("uid" to "", "id" to it.id, "image" to file(it.images[0]), "title" to it.introduction, "money" to it.money,
                        "name" to it.name, "create_time" to it.create_time, "sname" to it.sname, "system" to "${it.system}",
                        "status" to it.shop_ok, "gid" to it.gid)
                }))
                ok(detail)
            }
            "deal/collect" -> if (deal == null) error("商品不存在") else {
                val now = !collected.remove(deal.id) && collected.add(deal.id)
                ok(now, if (now) "收藏成功" else "已取消收藏")
            }
            "app/kefu" -> ok(q["channel"].orEmpty().isNotEmpty())
            "game/claim" -> ok(mapOf("uname" to "tl${1000 + ++claims}", "game" to data.games[0].name), "领取成功")
            else -> error("未知接口")
        }
    }
}
