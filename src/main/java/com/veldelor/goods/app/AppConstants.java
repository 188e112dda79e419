/*
 * Declares an empty final class that holds no constants or behavior.
 */
package com.veldelor.goods.app;

public final class AppConstants {
}
