/*
 * Single-method callback that delivers a network state as one boolean.
 */
package app.network

interface NetworkStateListener {
    fun onCurrentNewWorkState(aType : Boolean)
}
