/*
 * Carries a product id and an invite id between Android components through a hand-written
 * Parcelable. writeToParcel writes the long and then the string, and Creator reads them back in
 * that same order. Changing the order in only one of the two would break restoring.
 */
package com.veldelor.goods.bean

import android.os.Parcel
import android.os.Parcelable

data class GoProductInfo(
    var productId: Long = 0,
    var inviteId: String = ""
) : Parcelable {
    class Creator : Parcelable.Creator<GoProductInfo> {
        override fun createFromParcel(parcel: Parcel): GoProductInfo =
            GoProductInfo(parcel.readLong(), parcel.readString()!!)

        override fun newArray(size: Int): Array<GoProductInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoProductInfo> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(productId)
        out.writeString(inviteId)
    }
}
