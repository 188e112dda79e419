/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package com.veldelor.goods.bean;

public final class BlankBean {}
