/*
 * Second step of publishing a task: it loads the publish configuration from the server, lets the
 * user pick one of three operation types, and keeps a live price and coin total while the unit
 * price and head count are edited. getOperation fills ratio, operations and minNumber, then calls
 * initConf, which resets both inputs to the chosen operation's minimums. The text watchers then
 * recompute taskAmount and totalBi from unitPrice, number and ratio. The release button copies
 * these fields into releaseInfoBean, checks the minimums again and passes it to the presenter,
 * whose success callback opens the payment screen.
 */
package com.lanlador.sun.android.release

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.pay.PayActivity
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.afterTextChange
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.setDoubleInputFilter
import com.lanlador.sun.android.tools.toast
import com.squareup.moshi.Moshi
import kotlinx.android.synthetic.main.activity_release_step02.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

class ReleaseStep02Activity : BaseActivity(), PublicView {

    /**
     * Minimum head count from the configuration; it stays 0 until the response arrives, so any
     * count passes the checks before then.
     */
    internal var minNumber = 0
    private var number = 0
    private var publicPresenter: PublicPresenter? = null
    private lateinit var releaseInfoBean: ReleaseInfoBean
    /**
     * Taken as-is from the chosen operation in initConf and never computed on this screen.
     */
    private var sellBi = 0
    /**
     * Coin total, which is the unit price times the head count divided by ratio, cut down to a
     * whole number.
     */
    private var totalBi = 0
    private val mainScope = MainScope()

    override fun getLayoutId(): Int = R.layout.activity_release_step02

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and pads its top by the same amount, so its
        // content sits below the status bar.
        toolbar.layoutParams.height = getDp(44) + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    /**
     * initConf and getOperation index this list at 0 to 2, so the configuration must hold at least
     * three entries.
     */
    internal var operations: List<OperationBean> = ArrayList()
    /**
     * Money values are kept as decimal text so BigDecimal parses them exactly, with no binary
     * rounding.
     */
    private var minUnitPrice = "0.00"
    internal var ratio = "0.00"
    private var sellPrice = "0.00"
    private var unitPrice = "0.00"
    private var taskOpt = ""
    private var taskAmount = "0.00"

    override fun initObject() {
        releaseInfoBean = ReleaseInfoBean()
        val taskLink = intent.getStringExtra("TASK_LINK")
        releaseInfoBean.taskLink = taskLink
        releaseInfoBean.uId = Hawk.getUserId()

        publicPresenter = PublicPresenter(this)

        getOperation()

    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }

        // Each radio button maps to the same index in operations, and choosing one resets both
        // inputs through initConf.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBtn01 -> {
                    initConf(0)
                }
                R.id.radioBtn02 -> {
                    initConf(1)
                }
                R.id.radioBtn03 -> {
                    initConf(2)
                }
                else -> {
                }
            }
        }

        editUnitPrice.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editUnitPrice.setDoubleInputFilter()
        // Totals are shown only when the price is at least minUnitPrice and the count is at least
        // minNumber; in every other case both totals show 0.
        editUnitPrice.afterTextChange {
            when {
                TextUtils.isEmpty(it) -> {
                    unitPrice = "0.00"
                    tvTotalPrice.text = "0元"
                    tvTotalBaobi.text = "0"
                    toast("请输入单价")
                }
                else -> {
                    // The price is stored even when it is below the minimum, so the release
                    // button's own check still rejects it.
                    unitPrice = it
                    when {
                        BigDecimal(it).compareTo(BigDecimal(minUnitPrice)) == -1 -> {
                            tvTotalPrice.text = "0元"
                            tvTotalBaobi.text = "0"
                            toast("单价不得低于${minUnitPrice}元")
                        }
                        BigDecimal(number).compareTo(BigDecimal(minNumber)) != -1 -> {
                            val multiply = BigDecimal(unitPrice).multiply(BigDecimal(number))
                            // The quotient is cut to whole coins, so 12.9 becomes 12; a rate of 0
                            // (no config yet) gives 0.
                            totalBi = if (BigDecimal(ratio).signum() == 0) 0 else multiply.divide(BigDecimal(ratio), 0, RoundingMode.DOWN).toInt()
                            // The text keeps the product's scale, so 1.50 times 10 gives "15.00".
                            taskAmount = "$multiply"
                            tvTotalPrice.text = "${taskAmount}元"
                            tvTotalBaobi.text = "$totalBi"
                        }
                        else -> {
                            tvTotalPrice.text = "0元"
                            tvTotalBaobi.text = "0"
                        }
                    }
                }
            }
        }

        // Mirrors the price watcher with the roles swapped: here the count is checked first, then
        // the stored price.
        editNumber.afterTextChange {
            when {
                TextUtils.isEmpty(it) -> {
                    number = 0
                    tvTotalPrice.text = "0元"
                    tvTotalBaobi.text = "0"
                    toast("请输入人数")
                }
                else -> {
                    number = it.toInt()
                    when {
                        BigDecimal(number).compareTo(BigDecimal(minNumber)) == -1 -> {
                            tvTotalPrice.text = "0元"
                            tvTotalBaobi.text = "0"
                            toast("请输入人数，不少于${minNumber}人")
                        }
                        // unitPrice is "0.00" until a price is entered, so this branch fails
                        // whenever minUnitPrice is above zero.
                        BigDecimal(unitPrice).compareTo(BigDecimal(minUnitPrice)) != -1 -> {
                            val multiply = BigDecimal(unitPrice).multiply(BigDecimal(number))
                            totalBi = if (BigDecimal(ratio).signum() == 0) 0 else multiply.divide(BigDecimal(ratio), 0, RoundingMode.DOWN).toInt()
                            taskAmount = "$multiply"
                            tvTotalPrice.text = "${taskAmount}元"
                            tvTotalBaobi.text = "$totalBi"
                        }
                        else -> {
                            tvTotalPrice.text = "0元"
                            tvTotalBaobi.text = "0"
                        }
                    }
                }
            }
        }

        // The watchers only show toasts and never block input, so the same minimums are checked
        // again here before the presenter is called.
        tvReleaseTask.click {
            releaseInfoBean.apply {
                taskPrice = unitPrice
                this.taskOpt = this@ReleaseStep02Activity.taskOpt
                taskNum = number
                this.sellPrice = this@ReleaseStep02Activity.sellPrice
                this.taskAmount = this@ReleaseStep02Activity.taskAmount
                this.totalBi = this@ReleaseStep02Activity.totalBi
                this.sellBi = this@ReleaseStep02Activity.sellBi
            }

            when {
                releaseInfoBean.taskNum < minNumber -> toast("请输入人数，不少于${minNumber}人")
                BigDecimal(releaseInfoBean.taskPrice).compareTo(BigDecimal(minUnitPrice)) == -1 -> {
                    toast("单价不得低于${minUnitPrice}元")
                }
                else -> publicPresenter?.present(releaseInfoBean)
            }
        }
    }

    /**
     * The request runs on the IO dispatcher, and parsing and view updates run back on the main
     * thread of MainScope.
     */
    private fun getOperation() = mainScope.launch {
        val response = withContext(Dispatchers.IO) {
            val client = Client.create()
            val map = Sign.emptyParams()
            client.getPublishConf(map)
        }
        response.parse {
            val root = JSONObject(it)
            val data = root.optJSONObject("data")
            val configuration = data?.let {
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(ConfigureBean::class.java)
                adapter.fromJson(data.toString())
            }
            configuration?.let { bean ->
                ratio = bean.ratio
                operations = bean.list
                // There are exactly three buttons, filled from the first three operations.
                radioBtn01.text = operations[0].taskOpt
                radioBtn02.text = operations[1].taskOpt
                radioBtn03.text = operations[2].taskOpt
                // If the group listener is already set, checking this button also triggers
                // initConf(0) once through it.
                radioBtn01.isChecked = true
                minNumber = bean.minPubNum
                initConf(0)
            }
        }
    }

    /**
     * Calling setText on both inputs fires their watchers partway through, while some fields still
     * hold the previous operation's values. The explicit calculation at the end overwrites
     * whatever those watchers displayed.
     */
    internal fun initConf(index: Int) {
        editNumber.hint = "请输入人数，不少于${minNumber}人"
        editNumber.setText(minNumber.toString())
        // Puts the cursor after the prefilled count.
        editNumber.setSelection(minNumber.toString().length)

        val bean = operations[index]

        minUnitPrice = bean.taskPrice
        taskOpt = bean.taskOpt
        sellPrice = bean.sellPrice

        editUnitPrice.hint = "${minUnitPrice}元起"
        editUnitPrice.setText(minUnitPrice)

        // For example, minUnitPrice 2.00, minNumber 5 and ratio 0.50 give an amount of "10.00" and
        // 20 coins.
        val multiply = BigDecimal(minUnitPrice).multiply(BigDecimal(minNumber))
        totalBi = if (BigDecimal(ratio).signum() == 0) 0 else multiply.divide(BigDecimal(ratio), 0, RoundingMode.DOWN).toInt()
        taskAmount = "$multiply"
        sellBi = bean.sellBi
        tvTotalPrice.text = "${taskAmount}元"
        tvTotalBaobi.text = "$totalBi"
    }

    /**
     * Hands the order to PayActivity under "ORDER_INFO" and finishes, so going back does not
     * return to this form.
     */
    override fun onPubSuccess(taskOrderBean: TaskOrderBean) {
        val intent = Intent(this, PayActivity::class.java)
        intent.putExtra("ORDER_INFO", taskOrderBean)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the presenter and the scope stops pending requests from touching views after
        // the activity is gone.
        publicPresenter?.cancel()
        mainScope.cancel()
    }
}
