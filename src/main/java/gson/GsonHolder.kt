package gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * One shared Gson, and one that also writes null fields.
 */
class GsonHolder private constructor() {

    val gson: Gson = Gson()

    val gsonWithNulls: Gson = GsonBuilder().serializeNulls().create()

    companion object {
        private val holder: GsonHolder by lazy { GsonHolder() }

        fun getInstance(): GsonHolder = holder
    }
}
