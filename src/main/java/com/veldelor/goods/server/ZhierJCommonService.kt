package com.veldelor.goods.server

import cn.jpush.android.service.JCommonService

/**
 * 重写jpush service
 */
class ZhierJCommonService: JCommonService() {
}
