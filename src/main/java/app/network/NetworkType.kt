/*
 * Three constants naming a network kind: WIFI, GPRS and NONE.
 */
package app.network

enum class NetworkType {
    WIFI,GPRS,NONE
}
