/*
 * Carries a withdrawal summary: an available count, the last withdrawal and a description. It
 * implements Android's Parcelable so it can travel inside an Intent or Bundle. writeToParcel and
 * the protected Parcel constructor must handle the fields in the same order, and CREATOR rebuilds
 * instances from a Parcel through that constructor.
 */
package com.veldelor.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawData implements Parcelable {

    private int num; //可提现数量
    private int lastWithdraw;// 上次提现
    private String withdrawDesc; //提现说明

    public int getLastWithdraw() {
        return lastWithdraw;
    }

    public int getNum() {
        return num;
    }

    public String getWithdrawDesc() {
        return withdrawDesc;
    }

    public void setLastWithdraw(int lastWithdraw) {
        this.lastWithdraw = lastWithdraw;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setWithdrawDesc(String withdrawDesc) {
        this.withdrawDesc = withdrawDesc;
    }

    public WithdrawData() {
    }

    /**
     * 0 reports that the parcel holds no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes num, lastWithdraw, then withdrawDesc. The constructor below reads them back in that
     * order, and swapping the two ints in only one place would silently exchange their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
        dest.writeInt(this.lastWithdraw);
        dest.writeString(this.withdrawDesc);
    }

    protected WithdrawData(Parcel in) {
        this.num = in.readInt();
        this.lastWithdraw = in.readInt();
        this.withdrawDesc = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel WithdrawData, and newArray sizes
     * typed arrays for that process.
     */
    public static final Parcelable.Creator<WithdrawData> CREATOR = new Parcelable.Creator<WithdrawData>() {
        @Override
        public WithdrawData createFromParcel(Parcel source) {
            return new WithdrawData(source);
        }

        @Override
        public WithdrawData[] newArray(int size) {
            return new WithdrawData[size];
        }
    };
}
