/*
 * Converts between the two address bean shapes and turns product info into the SimilarProduct
 * entries used by PackSellQuoteBean. Each conversion builds a new object and copies fields one by
 * one, with no lookups.
 */
package com.veldelor.goods.util

import android.text.TextUtils
import com.veldelor.goods.bean.AddressBean
import com.veldelor.goods.bean.NewAddressBean
import com.veldelor.goods.bean.NewProductInfo
import com.veldelor.goods.bean.PackSellQuoteBean
import java.util.ArrayList

object ModelConverter {

    fun toAddressBean(mNewAddressBean: NewAddressBean?): AddressBean? {
        if (mNewAddressBean == null) return null
        val mAddressBean = AddressBean()
        mAddressBean.address = mNewAddressBean.detailAddress
        // Each region is built with id 0 and takes only its name from the source bean.
        mAddressBean.city = AddressBean.Region(0, mNewAddressBean.city)
        mAddressBean.district = AddressBean.Region(0, mNewAddressBean.district)
        mAddressBean.province = AddressBean.Region(0, mNewAddressBean.province)
        mAddressBean.id = mNewAddressBean.id
        mAddressBean.phone = mNewAddressBean.phone
        mAddressBean.consignee = mNewAddressBean.userName
        mAddressBean.zipcode = mNewAddressBean.zipCode
        // The source phone fills both phone and mobile. The reverse conversion reads mobile only,
        // so the two fields round-trip as one value.
        mAddressBean.mobile = mNewAddressBean.phone
        return mAddressBean
    }

    fun toNewAddressBean(mAddressBean: AddressBean): NewAddressBean {
        val id = mAddressBean.id
        // Region names are read directly, so this line fails if city, province or district is
        // null.
        val cityName = mAddressBean.city.name
        val provinceName = mAddressBean.province.name
        val districtName = mAddressBean.district.name
        val detailAddress = mAddressBean.address
        val phone = mAddressBean.mobile
        val userName = mAddressBean.consignee
        // An empty or null zipcode becomes "001". For example, "" gives "001", while "100020" is
        // kept unchanged.
        val zipCode = if (TextUtils.isEmpty(mAddressBean.zipcode)) "001" else mAddressBean.zipcode
        return NewAddressBean(id, cityName, provinceName, districtName, detailAddress, phone, userName, zipCode)
    }

    fun toSimilarProduct(mProductInfo: NewProductInfo): PackSellQuoteBean.SimilarProduct {
        val mSimilarProduct = PackSellQuoteBean.SimilarProduct()
        mSimilarProduct.brand = mProductInfo.brandName
        // The !! throws when the product id is null, and that exception aborts toSimilarProducts
        // for the whole list.
        mSimilarProduct.id = mProductInfo.id!!
        mSimilarProduct.image = mProductInfo.image
        mSimilarProduct.type = mProductInfo.categoryName
        return mSimilarProduct
    }

    /**
     * Null input gives null and empty input gives an empty list. The input order is kept.
     */
    fun toSimilarProducts(list: List<NewProductInfo>?): List<PackSellQuoteBean.SimilarProduct>? {
        if (list == null) return null
        val mList: MutableList<PackSellQuoteBean.SimilarProduct> = ArrayList<PackSellQuoteBean.SimilarProduct>()
        for (mSimilarProduct in list) {
            mList.add(toSimilarProduct(mSimilarProduct))
        }
        return mList
    }
}
