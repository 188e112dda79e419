package app.savedstate

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

/**
 * 将 SavedStateRegistryOwner 绑定到 View 的 tag 上
 */
fun View.setSavedStateOwner(owner: SavedStateRegistryOwner?){
    // Uses the AndroidX view-tree tag key so tree lookups find this owner; null removes it.
    setTag(R.id.view_tree_saved_state_registry_owner,owner)
}
