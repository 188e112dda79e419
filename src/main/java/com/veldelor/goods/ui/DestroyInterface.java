/*
 * Lets callers check whether an implementer has been destroyed before using it.
 */
package com.veldelor.goods.ui;

public interface DestroyInterface {
	boolean isDestroy();
}
