package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * An entry of EnumData's "enumList"; its values are SecondValueBean entries. No caller reads a
 * field of either yet.
 */
public class EnumDataBean implements Serializable {

    public static class SecondValueBean implements Serializable {
    }
}
