// Stand-in for the app's backend: the in-memory state of the API server (ApiServer.kt), seeded from data.json.
// Callers hold synchronized(store) while they change it.
package stub.server

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

/** coins = biNum (快币 balance); isDybind 1 once a Douyin account is bound; inviter = uid of who invited this user. */
data class User(val uid: String, var mobile: String, var coins: Int = 0, var dyUserUrl: String = "", var dyName: String = "",
                var isDybind: Int = 0, var inviter: String? = null, val createTime: String = now())

/** status 1 doing (live), 2 unpaid, 3 completed, 5 cancelled; coins = 快币 per completion; amount/totalBi = what the owner pays. */
data class Task(val id: String, val owner: String, val link: String, val opt: String, val price: BigDecimal, val num: Int,
                var finishNum: Int, var status: Int, val coins: Int, val amount: BigDecimal, val totalBi: Int, val tradeNo: String,
                val upTime: String = now(), var comments: Int = 0, var refund: BigDecimal? = null)

/** A publish order; payMethod 1 WeChat, 3 coins. */
data class Order(val tradeNo: String, val uid: String, val taskId: String, val amount: BigDecimal, val coins: Int,
                 var paid: Boolean = false, var payMethod: Int = 0, var prepayId: String = "")

/** type 1 spending, 2 withdrawal; status 1 pending, 2 done, 3 failed. */
data class Trade(val tradeNo: String, val uid: String, val type: Int, val amount: BigDecimal, val payMethod: String,
                 var status: Int, val coins: Int, val time: String = now())

/** type 1 task reward (+), 2 invite commission (+, mobile = the friend), 3 task payment (-), 4 refund (+), 5 withdrawal (-). */
data class CoinRecord(val uid: String, val type: Int, val change: Int, val desc: String, val mobile: String = "", val time: String = now())

/** status 1 passed, 2 failed (reason says why). */
data class Commit(val uid: String, val taskId: String, val status: Int, val reason: String?, val coins: Int, val comments: Int,
                  val time: String = now())

class Store(val conf: JSONObject) {
    val users = LinkedHashMap<String, User>()
    val smsCodes: MutableMap<String, String> = ConcurrentHashMap()
    val tasks = LinkedHashMap<String, Task>()
    val orders = LinkedHashMap<String, Order>()
    val trades = mutableListOf<Trade>()
    val coinRecords = mutableListOf<CoinRecord>()
    val commits = mutableListOf<Commit>()
    private var seq = 0

    init {
        conf.arr("users").objs().forEach {
            users[it.s("uid")] = User(it.s("uid"), it.s("mobile"), it.optInt("coins"), inviter = it.optString("inviter").ifEmpty { null })
        }
        val ratio = BigDecimal(conf.getJSONObject("pubConf").s("ratio"))
        conf.arr("tasks").objs().forEach {
            val price = BigDecimal(it.s("price"))
            val amount = price.multiply(BigDecimal(it.optInt("num")))
            tasks[it.s("id")] = Task(it.s("id"), it.s("owner"), "snssdk1128://aweme/detail/${it.s("id")}", it.s("opt"), price,
                it.optInt("num"), it.optInt("finish"), 1, it.optInt("coins"), amount,
                amount.divide(ratio, 0, RoundingMode.DOWN).toInt(), "S" + it.s("id"), comments = it.optInt("comments"))
        }
    }

    fun userByMobile(mobile: String) = users.values.find { it.mobile == mobile }

    fun addUser(mobile: String, inviter: String?): User {
        val uid = ((users.keys.maxOfOrNull { it.toLong() } ?: 10000000L) + 1).toString()
        return User(uid, mobile, inviter = inviter).also { users[uid] = it }
    }

    fun nextNo(prefix: String) = prefix + SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date()) + "%04d".format(++seq)

    /** Marks a publish order paid (coins, or a test's own WeChat confirmation): the task goes live, records are written. */
    fun markPaid(order: Order, payMethod: Int) {
        order.paid = true
        order.payMethod = payMethod
        val task = tasks.getValue(order.taskId)
        task.status = 1
        trades += Trade(order.tradeNo, order.uid, 1, order.amount, if (payMethod == 3) "快币支付" else "微信支付", 2, order.coins)
        if (payMethod == 3) coinRecords += CoinRecord(order.uid, 3, order.coins, "发布任务：${task.opt}")
    }

    /** The reward level (from data.json) that [user]'s count of invited friends reaches. */
    fun level(user: User): JSONObject {
        val invited = users.values.count { it.inviter == user.uid }
        val levels = conf.arr("rewardLevels").objs()
        return levels.filter { it.optInt("minNum") <= invited }.maxByOrNull { it.optInt("rewardLevel") } ?: levels.first()
    }
}

fun JSONObject.s(key: String): String = optString(key, "")
fun JSONObject.arr(key: String): JSONArray = optJSONArray(key) ?: JSONArray()
fun JSONArray.objs(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
