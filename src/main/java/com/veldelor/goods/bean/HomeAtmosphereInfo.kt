/*
 * Holds one home-screen theme record: a start and end time as Long values, plus image and colour
 * strings for the home, store, mine and bottom-channel areas, with two colours stored as Int
 * instead.
 */
package com.veldelor.goods.bean

/**
 * Each property is a non-null var with no default, so every value must be passed to the
 * constructor.
 */
data class HomeAtmosphereInfo(
    var id: Int,
    var name: String,
    var startTime: Long,
    var endTime: Long,
    var homeBg3: String,
    var homeLogoTag: String,
    var topStatusBarBg: String,
    var homeBgBaseColor: String,
    var homeIconColor: Int,
    var topClassifyTextColor: String,
    var topClassifyTextColorSelected: String,
    var consignTopBg: String,
    var storeTopBg: String,
    var mineIconColor: Int,
    var mineTopBg: String,
    var bottomChannelBg: String,
    var bottomChannelTextColor: String,
    var bottomChannelTextColorSelected: String,
    var bottomSafeBgColor: String,

    var nHomeBg1: String,
    var nHomeBg3: String
)
