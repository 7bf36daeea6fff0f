package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonClass

/**
 * Any field missing from parsed JSON keeps the default shown here.
 */
@JsonClass(generateAdapter = true)
class OrderTradeBean{
    var payMethod = 0//支付方式 1:微信支付 3:快币
    var tradeBiNum = 0//交易币数量
    var tradeType = 0//交易类型
    var tradeNo = ""//交易订单号
    var tradeAmount = ""//交易金额
    var aliAccount = ""//支付宝账号
    var uId = ""//用户id
}
