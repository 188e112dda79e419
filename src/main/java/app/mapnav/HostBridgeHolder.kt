/*
 * Lazily created process-wide holder for one HostBridge: callers install it with setBridge and
 * read it through getBridge, which never returns null.
 */
package app.mapnav

class HostBridgeHolder private constructor() {
    companion object {
        private var instance: HostBridgeHolder? = null
        @Synchronized
        fun getInstance(): HostBridgeHolder {
            return  instance ?: HostBridgeHolder().also { instance = it }
        }
    }
    private var bridge: HostBridge? = null

    fun getBridge(): HostBridge {
        // While unset, each call builds a new NoOpHostBridge, so results are not the same instance
        // across calls; setBridge(null) brings this fallback back.
        return bridge ?: NoOpHostBridge()
    }

    fun setBridge(bridge: HostBridge?) {
        this.bridge = bridge
    }
}
