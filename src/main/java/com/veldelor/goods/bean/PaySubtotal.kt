package com.veldelor.goods.bean

/**
 * 支付金额详情
 */
data class PaySubtotal(var subtotal: Double = 0.0, //金额(售价)
                       var payMoney: Double = 0.0,//应付金额
                       var useWalletMoney: Double = 0.0, //是否用钱包
                       var userWallet: Double = 0.0) //钱包金额
