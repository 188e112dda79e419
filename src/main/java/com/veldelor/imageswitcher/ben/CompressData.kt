/*
 * Mutable record of a path, a percent string and a nullable call key.
 */
package com.veldelor.imageswitcher.ben

data class CompressData(
    var path: String,
    var percent: String,
    var fileUploadCallKey: String? = ""
)
