// Stand-in for the friends API server: serves FriendApi's path on loopback from a data file
// (stubs/friends.json; a flag that a friend lacks is false). It keeps the friends of the asked
// type, filter and country codes, pages them by offset and limit, at most PAGE_CAP a page, and
// writes after_url for the next page; me comes with every page.
package app.friendpicker.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder

object FriendsServer {
    const val PAGE_CAP = 5

    /** Starts the server on a free port of 127.0.0.1; its address is "http://127.0.0.1:" + port. */
    fun start(data: File = File("stubs/friends.json")): HttpServer {
        val root = JsonParser.parseString(data.readText()).asJsonObject
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/friends") { exchange ->
            val query = LinkedHashMap<String, String>()
            exchange.requestURI.rawQuery?.split("&")?.forEach {
                query[it.substringBefore("=")] = URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val type = query["friend_type"] ?: "KAKAO_TALK"
            val filter = query["friend_filter"] ?: "NONE"
            val countries = query["country_codes"]?.split(",")
            val (status, body) = if (countries?.all { it.matches(Regex("[A-Z]{2}")) } == false) {
                400 to JsonObject().apply { addProperty("msg", "country_codes must be ISO 3166 codes") }
            } else {
                fun JsonObject.flag(name: String) = get(name)?.asBoolean == true
                val matching = root["friends"].asJsonArray.map { it.asJsonObject }.filter {
                    (type != "KAKAO_STORY" && it.flag("talk") || type != "KAKAO_TALK" && it.flag("story")) &&
                        (filter == "NONE" || it.flag("app_registered") == (filter == "REGISTERED")) &&
                        (countries == null || it["country_code"].asString in countries)
                }
                val offset = query["offset"]?.toInt() ?: 0
                val limit = minOf(query["limit"]?.toInt() ?: PAGE_CAP, PAGE_CAP)
                val friends = JsonObject()
                friends.add("elements", JsonArray().apply { matching.drop(offset).take(limit).forEach(::add) })
                if (offset + limit < matching.size) {
                    query["offset"] = "${offset + limit}"
                    query["limit"] = "$limit"
                    friends.addProperty("after_url", "http://" + exchange.requestHeaders.getFirst("Host") +
                        exchange.requestURI.path + "?" + query.map { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.joinToString("&"))
                }
                200 to JsonObject().apply { add("me", root["me"]); add("friends", friends) }
            }
            val bytes = body.toString().toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return server
    }
}
