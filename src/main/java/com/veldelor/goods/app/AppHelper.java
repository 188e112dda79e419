package com.veldelor.goods.app;

/**
 * Empty final class with no members.
 */
public final class AppHelper {
}
