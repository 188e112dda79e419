/*
 * Empty app-level subclass of BaseViewModel that adds no members or behavior.
 */
package com.veldelor.goods.mvvm.api

import com.veldelor.goods.base.http.BaseViewModel

abstract class AppBaseViewModel : BaseViewModel()
