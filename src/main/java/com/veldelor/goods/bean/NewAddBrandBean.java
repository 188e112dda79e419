package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One newly added brand in the "new brands" list, grouped by brand type in the response map.
 * No caller reads a field of it yet, so it holds none.
 */
public class NewAddBrandBean implements Serializable {
}
