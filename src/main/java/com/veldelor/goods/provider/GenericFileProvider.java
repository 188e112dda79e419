package com.veldelor.goods.provider;

import androidx.core.content.FileProvider;

/**
 * 自定义FileProvider
 */
public class GenericFileProvider extends FileProvider {

}
