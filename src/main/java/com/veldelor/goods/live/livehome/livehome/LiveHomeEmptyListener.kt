/*
 * Declares a marker interface with no members.
 */
package com.veldelor.goods.live.livehome.livehome

interface LiveHomeEmptyListener
