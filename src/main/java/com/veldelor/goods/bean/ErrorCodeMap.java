package com.veldelor.goods.bean;

import java.util.HashMap;

//保存错误码
public class ErrorCodeMap extends HashMap {
}
