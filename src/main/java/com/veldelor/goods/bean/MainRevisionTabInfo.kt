/*
 * Describes one main tab by its MainTab type, nullable names, icon strings and two counters that
 * default to zero; only mType must be given.
 */
package com.veldelor.goods.bean

import app.model.MainTab

data class MainRevisionTabInfo(var mType: MainTab,
                               var tabName: String ? = "",
                               var noTabName: String ? = "",
                               var selectIcon: String = "",
                               var notSelectIcon: String = "",
                               var products: Int = 0,
                               var messageSum: Int = 0)
