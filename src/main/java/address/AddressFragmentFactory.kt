package address

import android.app.Activity
import com.veldelor.goods.bean.AddressBean
import com.veldelor.goods.bean.BuyOrderDetailBean
import com.veldelor.goods.ui.fragment.AddressNewFragment

/**
 * Builds the address card of a buy order page: the order's own consignee, mobile, regions and address,
 * shown as they are (no default address is loaded and no other address can be picked).
 */
object AddressFragmentFactory {

    fun create(activity: Activity?, orderDetail: BuyOrderDetailBean?): AddressNewFragment {
        var address: AddressBean? = null
        if (orderDetail != null) {
            address = AddressBean()
            address.setConsignee(orderDetail.getConsignee())
            address.setMobile(orderDetail.getMobile())
            address.setProvince(orderDetail.getProvince())
            address.setCity(orderDetail.getCity())
            address.setDistrict(orderDetail.getDistrict())
            address.setAddress(orderDetail.getAddress())
        }
        return AddressNewFragment.newInstance(address, "收货地址", false, false, false)
    }
}
