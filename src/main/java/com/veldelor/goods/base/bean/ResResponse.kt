/*
 * Wraps a response's integer code, message and typed data, with companion helpers that classify
 * codes.
 */
package com.veldelor.goods.base.bean

/**
 * Http响应 - 统一的响应数据结构
 */
data class ResResponse<T>(val code:Int,val msg:String,val data:T) {

	companion object{

		//请求成功
		const val SUCCESS = 100000
		//需要登出
		const val LOGOUT = 999996
		//校验失败
		const val VERIFY_FAIL = 999999
		//登录过期
		const val LOGIN_OVERDUE = 9100204
		//登录失效
		const val LOGIN_VOID = 9100203
		const val verify = 100212

		//是否出现登出请求码
		fun isOutLoginCode(code: Int):Boolean{
			// Only these four codes yield true; any other code, SUCCESS included, yields false.
			return when(code){
				LOGOUT,
				VERIFY_FAIL,
				LOGIN_OVERDUE,
				LOGIN_VOID -> true
				else -> false
			}
		}

		/**请求是否成功*/
		fun isRequestSuccess(code: Int):Boolean{
			// Both 0 and SUCCESS pass, so a zero code also counts as success.
			return code == 0 || code == 100000
		}
	}

}
