/*
 * Contract with one read-only Boolean property that each implementer must supply.
 */
package app.mapnav

interface ActivityDestroyStatus {
    abstract val getAcitivityIsDestroy: Boolean
}
