/*
 * Commands for a scanner: toggle the torch, switch QR recognition, register a listener.
 */
package app.scan

interface ScanController {
    fun openCloseEnableTorch()
    fun setCurrentIdentifyQr(currentIdentifyQr: Boolean)
    fun setOnTakePicturesListening(listening: OnScanResultCall?)
}
