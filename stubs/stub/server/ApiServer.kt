// Stand-in for the app's backend HTTP API (client/ApiService.kt), which can't be had here. Answers every endpoint the
// app calls, from the app's own callers: signed form posts to /api/<name> (jsonStr, accessId, signature, see
// client/Sign.kt) answered with {"status":200,"message":"ok","data":…}, or another status and a message on refusal.
// State is in memory (Store.kt), seeded from data.json; it listens on 127.0.0.1 only and names no other address.
package stub.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Random
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import org.json.JSONArray
import org.json.JSONObject

class ApiServer private constructor(private val http: HttpServer) {
    val port: Int = http.address.port
    val url = "http://127.0.0.1:$port"
    val store = Store(JSONObject(ApiServer::class.java.getResourceAsStream("/stub/server/data.json")!!
        .use { String(it.readBytes(), Charsets.UTF_8) }.replace("{url}", url)))
    private val pool = Executors.newCachedThreadPool { Thread(it, "api-stand-in").apply { isDaemon = true } }
    private val random = Random()

    init {
        http.createContext("/") { ex ->
            try {
                serve(ex)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                ex.close()
            }
        }
        http.executor = pool
        http.start()
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    companion object {
        fun start(port: Int = 0) = ApiServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))
        private val MOBILE = Regex("1\\d{10}")
    }

    private class Refusal(val status: Int, message: String) : Exception(message)

    private fun refuse(message: String, status: Int = 400): Nothing = throw Refusal(status, message)

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        when {
            path.startsWith("/api/") -> {
                val answer = synchronized(store) { api(path.removePrefix("/api/").trim('/'), form(String(ex.requestBody.readBytes(), Charsets.UTF_8))) }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().toByteArray())
            }
            path.startsWith("/static/") && path.endsWith(".png") ->
                send(ex, 200, "image/png", if (path.contains("poster")) png(path, 180, 320) else png(path, 16, 16))
            path == "/invite" -> send(ex, 200, "text/html; charset=utf-8",
                "<html><meta charset=\"utf-8\"><body>${synchronized(store) { invite(form(ex.requestURI.rawQuery ?: "")) }}</body></html>".toByteArray())
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        val kv = it.split('=', limit = 2)
        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun sign(text: String) = md5(URLEncoder.encode(text, "UTF-8") + System.getProperty("api.signKey", "YOUR_SIGN_KEY")).substring(8, 18)

    private fun api(name: String, form: Map<String, String>): JSONObject {
        val jsonStr = form["jsonStr"] ?: ""
        val signed = jsonStr.ifEmpty { (form["accessId"] ?: "").split('_').getOrElse(1) { "" } }
        if (signed.isEmpty() || form["signature"] != sign(signed)) return answer(403, "签名验证失败", null)
        return try {
            answer(200, "ok", handle(name, if (jsonStr.isEmpty()) JSONObject() else JSONObject(jsonStr)))
        } catch (r: Refusal) {
            answer(r.status, r.message ?: "", null)
        } catch (e: org.json.JSONException) {
            answer(400, "参数格式错误", null)
        } catch (e: RuntimeException) {
            answer(500, "服务器错误：${e.message}", null)
        }
    }

    private fun answer(status: Int, message: String, data: Any?) =
        JSONObject().put("status", status).put("message", message).put("data", data ?: JSONObject())

    private fun obj(vararg kv: Pair<String, Any?>) = JSONObject().apply { kv.forEach { (k, v) -> put(k, v ?: JSONObject.NULL) } }

    private fun arr(items: List<Any>) = JSONArray().apply { items.forEach { put(it) } }

    private fun <T> List<T>.page(p: JSONObject): List<T> {
        val size = p.optInt("pageSize", 20).coerceAtLeast(1)
        return drop((p.optInt("page", 1).coerceAtLeast(1) - 1) * size).take(size)
    }

    private fun user(p: JSONObject) = store.users[p.optString("uId", p.s("uid"))] ?: refuse("用户不存在，请重新登录", 401)

    private fun mobile(p: JSONObject) = p.s("mobile").also { if (!it.matches(MOBILE)) refuse("请输入正确的手机号") }

    private fun money(v: BigDecimal) = v.setScale(2, RoundingMode.HALF_UP).toPlainString()

    private fun masked(m: String) = if (m.length == 11) m.take(3) + "****" + m.takeLast(4) else m

    private fun cover(t: Task?) = "$url/static/cover${t?.id ?: ""}.png"

    /** The v.douyin.com link inside a pasted Douyin share text. */
    private fun douyinLink(text: String) = Regex("(https?://)?v\\.douyin\\.com/[\\w/-]*").find(text)?.value

    private fun checkCode(mobile: String, code: String) {
        if (code.isEmpty() || store.smsCodes[mobile] != code) refuse("验证码错误")
        store.smsCodes.remove(mobile)
    }

    private fun handle(name: String, p: JSONObject): Any? = when (name) {
        "get_sms_code" -> mobile(p).let { m ->
            val code = "%06d".format(random.nextInt(1000000))
            store.smsCodes[m] = code
            // The code is only printed here; no text message is sent.
            println("SMS code for $m: $code")
            null
        }
        "login" -> mobile(p).let { m ->
            checkCode(m, p.s("code"))
            val u = store.userByMobile(m) ?: store.addUser(m, null)
            obj("uid" to u.uid, "mobile" to u.mobile)
        }
        "modify_mobile" -> user(p).let { u ->
            val m = mobile(p)
            if (store.userByMobile(m).let { it != null && it !== u }) refuse("该手机号已被使用")
            checkCode(m, p.s("smsCode"))
            u.mobile = m
            obj("mobile" to m)
        }
        "get_user_info" -> user(p).let { u ->
            obj("uid" to u.uid, "mobile" to u.mobile, "biNum" to u.coins, "dyName" to URLEncoder.encode(u.dyName, "UTF-8"),
                "dyUserUrl" to u.dyUserUrl, "isDybind" to u.isDybind, "isWxAuth" to 0, "wxHeadImg" to "$url/static/avatar.png", "wxNickName" to "")
        }
        "bind_dy_num" -> user(p).let { u ->
            val link = douyinLink(p.s("dyUserUrl")) ?: refuse("请输入正确的抖音个人中心链接")
            u.dyUserUrl = link
            u.dyName = "抖音用户" + link.trimEnd('/').substringAfterLast('/').ifEmpty { u.uid }
            u.isDybind = 1
            obj("dyName" to URLEncoder.encode(u.dyName, "UTF-8"), "dyUserUrl" to link)
        }
        "home_banner" -> store.conf.arr("banners")
        "home_news_flash" -> store.conf.arr("news")
        "sys_announcement" -> store.conf.arr("notices")
        "task_strategy" -> store.conf.arr("strategy")
        "FAQ" -> store.conf.arr("faq")
        "contact_service" -> store.conf.arr("contacts")
        "get_invitation_reward_info" -> store.conf.arr("rewardLevels")
        "get_pub_conf" -> store.conf.getJSONObject("pubConf")
        "pub_task" -> publish(user(p), p)
        "payment_process" -> pay(user(p), p)
        "home_video_task" -> user(p).let { u ->
            val done = store.commits.filter { it.uid == u.uid && it.status == 1 }.map { it.taskId }.toSet()
            obj("isBind" to u.isDybind, "list" to arr(store.tasks.values.filter { it.status == 1 }.reversed().page(p).map { t ->
                obj("taskId" to t.id, "coverPhoto" to cover(t), "playUrl" to "", "taskTarget" to t.link, "taskOpt" to t.opt,
                    "taskNum" to t.num, "finishNum" to t.finishNum, "sellBi" to t.coins, "isCompleted" to (t.id in done))
            }))
        }
        "start_task" -> (store.tasks[p.s("taskId")] ?: refuse("任务不存在")).let { t ->
            if (t.status != 1 || t.finishNum >= t.num) refuse("任务已结束")
            obj("taskId" to t.id, "comments" to t.comments)
        }
        "commit_task" -> commit(user(p), p)
        "get_my_commit_task" -> user(p).let { u ->
            arr(store.commits.filter { it.uid == u.uid && it.status == p.optInt("taskStatus", 1) }.reversed().page(p).map { c ->
                val t = store.tasks[c.taskId]
                obj("taskId" to c.taskId, "auditStatus" to c.status, "auditTime" to c.time, "coverPhoto" to cover(t), "desc" to c.reason,
                    "sellBi" to c.coins, "taskOpt" to t?.opt, "tradeBiNum" to c.coins)
            })
        }
        "get_my_pub_task" -> user(p).let { u ->
            val st = p.optInt("taskStatus", 1)
            arr(store.tasks.values.filter { it.owner == u.uid && (it.status == st || st == 3 && it.status == 5) }.reversed().page(p).map { t ->
                obj("taskId" to t.id, "coverPhoto" to cover(t), "playUrl" to "", "taskTarget" to t.link, "taskOpt" to t.opt,
                    "taskPrice" to money(t.price), "taskNum" to t.num, "finishNum" to t.finishNum, "taskStatus" to t.status,
                    "taskAmount" to money(t.refund ?: t.amount), "tradeBiNum" to t.totalBi, "tradeNo" to t.tradeNo, "upTime" to t.upTime)
            })
        }
        "charge_back" -> user(p).let { u ->
            val t = store.tasks[p.s("taskId")] ?: refuse("任务不存在")
            if (t.owner != u.uid) refuse("无权操作该任务", 403)
            if (t.status != 1) refuse("只能退进行中的任务")
            val left = t.num - t.finishNum
            val coins = t.totalBi * left / t.num
            t.refund = t.amount.multiply(BigDecimal(left)).divide(BigDecimal(t.num), 2, RoundingMode.DOWN)
            t.status = 5
            u.coins += coins
            store.coinRecords += CoinRecord(u.uid, 4, coins, "退单返还：${t.opt}")
            obj("taskId" to t.id, "refundAmount" to money(t.refund!!), "refundBi" to coins)
        }
        "trade_rec_list" -> user(p).let { u ->
            val all = store.trades.filter { it.uid == u.uid && it.type == p.optInt("tradeType", 1) }
            obj("totalAmount" to money(all.filter { it.status != 3 }.fold(BigDecimal.ZERO) { a, t -> a + t.amount }),
                "list" to arr(all.reversed().page(p).map { t ->
                    obj("tradeNo" to t.tradeNo, "tradeAmount" to money(t.amount), "payMethod" to t.payMethod, "tradeStatus" to t.status, "tradeTime" to t.time)
                }))
        }
        "bi_trade_list" -> user(p).let { u ->
            val all = store.coinRecords.filter { it.uid == u.uid }
            obj("totalReward" to all.filter { it.type == 1 }.sumOf { it.change }, "totalShare" to all.filter { it.type == 2 }.sumOf { it.change },
                "list" to arr(all.reversed().page(p).map { r ->
                    obj("changeNum" to r.change, "mobile" to r.mobile, "tradeDesc" to r.desc, "tradeTime" to r.time, "tradeType" to r.type)
                }))
        }
        "get_withdrawal_info" -> user(p).let { u ->
            val wc = store.conf.getJSONObject("withdrawal")
            val done = store.trades.filter { it.uid == u.uid && it.type == 2 && it.status != 3 }
            obj("ratio" to wc.s("ratio"), "biNum" to u.coins, "balance" to money(BigDecimal(wc.s("ratio")).multiply(BigDecimal(u.coins))),
                "totalBi" to done.sumOf { it.coins }, "totalAmount" to money(done.fold(BigDecimal.ZERO) { a, t -> a + t.amount }),
                "startTime" to wc.s("startTime"), "endTime" to wc.s("endTime"), "list" to wc.arr("list"), "descList" to wc.arr("descList"))
        }
        "get_invitation_info" -> user(p).let { u ->
            val level = store.level(u)
            obj("invitationNum" to store.users.values.count { it.inviter == u.uid }, "rewardLevel" to level.optInt("rewardLevel"),
                "rewardRatio" to level.optInt("rewardRatio"),
                "totalInvitation" to store.coinRecords.filter { it.uid == u.uid && it.type == 2 }.sumOf { it.change },
                "invitationUrl" to "$url/invite?code=${u.uid}", "invitationImg" to "$url/static/poster.png", "list" to store.conf.arr("inviteNotes"))
        }
        "get_invitation_users" -> user(p).let { u ->
            arr(store.users.values.filter { it.inviter == u.uid }.reversed().page(p).map { f ->
                obj("mobile" to masked(f.mobile), "wxNickName" to "", "wxHeadImg" to "", "createTime" to f.createTime)
            })
        }
        else -> refuse("接口不存在", 404)
    }

    private fun publish(u: User, p: JSONObject): JSONObject {
        val pc = store.conf.getJSONObject("pubConf")
        val link = douyinLink(p.s("taskLink")) ?: refuse("请输入正确的抖音视频链接")
        val op = pc.arr("list").objs().find { it.s("taskOpt") == p.s("taskOpt") } ?: refuse("请选择操作类型")
        val num = p.optInt("taskNum")
        if (num < pc.optInt("minPubNum")) refuse("请输入人数，不少于${pc.optInt("minPubNum")}人")
        val min = BigDecimal(op.s("taskPrice"))
        val price = p.s("taskPrice").toBigDecimalOrNull() ?: refuse("请输入单价")
        if (price < min) refuse("单价不得低于${op.s("taskPrice")}元")
        val amount = price.multiply(BigDecimal(num)).setScale(2, RoundingMode.HALF_UP)
        val coins = amount.divide(BigDecimal(pc.s("ratio")), 0, RoundingMode.DOWN).toInt()
        val tradeNo = store.nextNo("P")
        val id = ((store.tasks.keys.maxOfOrNull { it.toLong() } ?: 20000L) + 1).toString()
        // A price above the minimum raises what each completion earns in the same proportion.
        val each = BigDecimal(op.optInt("sellBi")).multiply(price).divide(min, 0, RoundingMode.DOWN).toInt()
        store.tasks[id] = Task(id, u.uid, link, op.s("taskOpt"), price, num, 0, 2, each, amount, coins, tradeNo)
        store.orders[tradeNo] = Order(tradeNo, u.uid, id, amount, coins)
        return obj("biNum" to u.coins, "taskAmount" to money(amount), "taskId" to id, "tradeBiNum" to coins, "tradeNo" to tradeNo)
    }

    private fun pay(u: User, p: JSONObject): JSONObject = when (p.optInt("tradeType")) {
        1 -> {
            val o = store.orders[p.s("tradeNo")]?.takeIf { it.uid == u.uid } ?: refuse("订单不存在")
            if (o.paid) refuse("订单已支付")
            when (p.optInt("payMethod")) {
                3 -> {
                    if (u.coins < o.coins) refuse("快币余额不足")
                    u.coins -= o.coins
                    store.markPaid(o, 3)
                    obj("tradeNo" to o.tradeNo)
                }
                1 -> {
                    // A prepay order only: it stays unpaid until WeChat (here: a test) confirms it via store.markPaid.
                    o.prepayId = "wx" + store.nextNo("")
                    val info = sortedMapOf("appId" to store.conf.s("wxAppId"), "partnerId" to store.conf.s("wxPartnerId"),
                        "prepayId" to o.prepayId, "nonceStr" to md5(o.prepayId + random.nextLong()).take(16),
                        "timestamp" to (System.currentTimeMillis() / 1000).toString())
                    val sign = md5(info.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=" + System.getProperty("api.signKey", "YOUR_SIGN_KEY"))
                    obj("tradeNo" to o.tradeNo, "wxpayInfo" to JSONObject(info as Map<*, *>).put("sign", sign.uppercase()))
                }
                else -> refuse("不支持的支付方式")
            }
        }
        2 -> {
            val wc = store.conf.getJSONObject("withdrawal")
            val amount = p.s("tradeAmount").toBigDecimalOrNull()
                ?.takeIf { a -> (0 until wc.arr("list").length()).any { wc.arr("list").getString(it).toBigDecimal().compareTo(a) == 0 } }
                ?: refuse("请选择提现金额")
            val account = p.s("aliAccount").ifEmpty { refuse("请输入支付宝账号") }
            val coins = amount.divide(BigDecimal(wc.s("ratio")), 0, RoundingMode.UP).toInt()
            if (u.coins < coins) refuse("快币余额不足")
            u.coins -= coins
            val tradeNo = store.nextNo("W")
            store.trades += Trade(tradeNo, u.uid, 2, amount, "支付宝：$account", 1, coins)
            store.coinRecords += CoinRecord(u.uid, 5, coins, "提现到支付宝")
            obj("tradeNo" to tradeNo)
        }
        else -> refuse("不支持的交易类型")
    }

    private fun commit(u: User, p: JSONObject): JSONObject {
        val t = store.tasks[p.s("taskId")] ?: refuse("任务不存在")
        val reason = when {
            u.isDybind != 1 -> "未绑定抖音账号"
            t.status != 1 -> "任务已结束"
            t.finishNum >= t.num -> "任务已满"
            store.commits.any { it.uid == u.uid && it.taskId == t.id && it.status == 1 } -> "该任务已完成过，请勿重复提交"
            else -> null
        }
        store.commits += Commit(u.uid, t.id, if (reason == null) 1 else 2, reason, t.coins, p.optInt("comments"))
        if (reason != null) refuse(reason)
        u.coins += t.coins
        store.coinRecords += CoinRecord(u.uid, 1, t.coins, "完成任务：${t.opt}")
        store.users[u.inviter ?: ""]?.let { inviter ->
            val share = t.coins * store.level(inviter).optInt("rewardRatio") / 100
            if (share > 0) {
                inviter.coins += share
                store.coinRecords += CoinRecord(inviter.uid, 2, share, "好友完成任务分佣", masked(u.mobile))
            }
        }
        t.finishNum++
        t.comments++
        if (t.finishNum >= t.num) t.status = 3
        return obj("taskId" to t.id, "auditStatus" to 1, "sellBi" to t.coins)
    }

    /** The invitation link: /invite?code=<uid>; opened with &mobile=<phone> it registers that number as invited. */
    private fun invite(q: Map<String, String>): String {
        val inviter = store.users[q["code"] ?: ""] ?: return "邀请链接无效"
        val m = q["mobile"] ?: return "<form action=\"/invite\"><input type=\"hidden\" name=\"code\" value=\"${inviter.uid}\">" +
            "<input name=\"mobile\" placeholder=\"手机号\"><button>接受邀请</button></form>"
        return when {
            !m.matches(MOBILE) -> "请输入正确的手机号"
            store.userByMobile(m) != null -> "该手机号已注册"
            else -> "已接受邀请，请用 ${store.addUser(m, inviter.uid).mobile} 登录"
        }
    }

    /** A tiny one-colour PNG (colour from the name), for the image addresses the answers name. */
    private fun png(name: String, w: Int, h: Int): ByteArray {
        val rgb = name.hashCode() or 0x404040
        val raw = ByteArrayOutputStream()
        repeat(h) { raw.write(0); repeat(w) { raw.write(rgb shr 16 and 255); raw.write(rgb shr 8 and 255); raw.write(rgb and 255) } }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        fun chunk(type: String, body: ByteArray) {
            val typed = type.toByteArray() + body
            data.writeInt(body.size)
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(byteArrayOf(8, 2, 0, 0, 0)).array())
        chunk("IDAT", ByteArrayOutputStream().also { b -> DeflaterOutputStream(b).use { it.write(raw.toByteArray()) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
