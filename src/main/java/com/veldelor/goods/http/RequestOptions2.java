/*
 * Declares an empty options type with no fields or methods.
 */
package com.veldelor.goods.http;

public class RequestOptions2 {
}
