/*
 * Holds appointment, express and sender fields as strings; only appointId and expressName have
 * defaults, so every other field must be supplied when constructing it.
 */
package com.veldelor.goods.bean

data class ReserveAppiontInfo(
    var appointId: String = "",
    var appointTime: String,
    var appointTimeFormat: String,
    var expressType: String,
    var sendCity: String,
    var sendDetail: String,
    var sendDistrict: String,
    var sendPhone: String,
    var sendProvince: String,
    var mobile: String,
    var sendUser: String,
    var expressName: String = ""
)
