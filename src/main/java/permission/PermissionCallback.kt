package permission

/** Outcome of a runtime permission request, as the scan screens hand it on. */
interface PermissionCallback {
    fun onGranted()

    fun onDenied()
}
