/*
 * Builds a request id by MD5-hashing the current time, a random int, an incrementing counter and a
 * random UUID joined with colons.
 */
package app.cache

import com.veldelor.goods.util.DigestUtils
import java.util.UUID
import kotlin.random.Random

object RequestIdGenerator {

    private var counter: Long = 0

    fun generateUniqueId(): String {
        counter++
        val timestamp = System.currentTimeMillis()
        val random = Random.nextInt()
        val uuid = UUID.randomUUID()
        val str = "$timestamp:$random:$counter:$uuid"
        return DigestUtils.MD5(str)
    }
}
