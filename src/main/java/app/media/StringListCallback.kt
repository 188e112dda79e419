/*
 * Single-method callback that delivers a list of URL strings through onResult.
 */
package app.media

interface StringListCallback {
    fun onResult(urls: List<String>)
}
