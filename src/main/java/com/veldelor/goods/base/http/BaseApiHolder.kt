package com.veldelor.goods.base.http

/**
 * Base of the classes that hold the Retrofit services of one server group.
 */
abstract class BaseApiHolder
