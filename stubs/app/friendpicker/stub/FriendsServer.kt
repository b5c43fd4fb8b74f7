// Stand-in for the friends API server: serves FriendApi's path on a free loopback port from
// stubs/friends.json (a flag a friend lacks is false). It keeps the friends of the asked type,
// filter and countries, pages them (5 at most), writes after_url for the next page, and me.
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
    fun start(): HttpServer {
        val root = JsonParser.parseString(File("stubs/friends.json").readText()).asJsonObject
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // This handler answers without checking for an access token, unlike the real friends API,
        // which rejects requests that lack one.
        server.createContext("/v1/friends") { exchange ->
            val query = LinkedHashMap<String, String>()
            exchange.requestURI.rawQuery?.split("&")?.forEach {
                query[it.substringBefore("=")] = URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val type = query["friend_type"] ?: "KAKAO_TALK"
            val filter = query["friend_filter"] ?: "NONE"
            val countries = query["country_codes"]?.split(",")
            val body = JsonObject()
            val valid = countries?.all { it.matches(Regex("[A-Z]{2}")) } != false
            if (!valid) {
                body.addProperty("msg", "country_codes takes ISO 3166 codes")
            } else {
                fun JsonObject.flag(name: String) = get(name)?.asBoolean == true
                // Matches keep the JSON file's order. The order and friend_order queries are
                // ignored here, whereas the real API sorts by them.
                val matching = root["friends"].asJsonArray.map { it.asJsonObject }.filter {
                    (type != "KAKAO_STORY" && it.flag("talk") || type != "KAKAO_TALK" && it.flag("story")) &&
                        (filter == "NONE" || it.flag("app_registered") == (filter == "REGISTERED")) &&
                        (countries == null || it["country_code"].asString in countries)
                }
                val offset = query["offset"]?.toInt() ?: 0
                val limit = minOf(query["limit"]?.toInt() ?: 5, 5)
                val friends = JsonObject()
                friends.add("elements", JsonArray().apply { matching.drop(offset).take(limit).forEach(::add) })
                if (offset + limit < matching.size) {
                    query["offset"] = "${offset + limit}"
                    query["limit"] = "$limit"
                    friends.addProperty("after_url", "http://" + exchange.requestHeaders.getFirst("Host") + exchange.requestURI.path +
                        "?" + query.map { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.joinToString("&"))
                }
                body.add("me", root["me"])
                body.add("friends", friends)
            }
            val bytes = body.toString().toByteArray()
            exchange.sendResponseHeaders(if (valid) 200 else 400, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return server
    }
}
