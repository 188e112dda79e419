/*
 * Declares an AppApiHolder subclass that adds no members of its own.
 */
package app.api2

import com.veldelor.goods.mvvm.api.AppApiHolder

class DefaultApi : AppApiHolder() {

}
