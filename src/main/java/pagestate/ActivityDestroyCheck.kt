package pagestate

/**
 * A page that can tell whether it is already gone, so work for it can be skipped.
 */
interface ActivityDestroyCheck {
    fun getGetAcitivityIsDestroy(): Boolean
}
