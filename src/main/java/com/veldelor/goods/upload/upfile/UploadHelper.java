/*
 * Declares a final class that has no fields or methods.
 */
package com.veldelor.goods.upload.upfile;

public final class UploadHelper {
}
