package gsonprovider

import com.google.gson.Gson

/**
 * One shared Gson for the beans that turn their data into JSON.
 */
class GsonHolder private constructor() {
    private val gson = Gson()

    fun getGson(): Gson = gson

    companion object {
        @JvmStatic
        val instance: GsonHolder by lazy { GsonHolder() }
    }
}
