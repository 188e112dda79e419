/*
 * Declares a final class with no fields or methods.
 */
package com.veldelor.goods.util;

public final class ConstantsHolder {
}
