/*
 * Finds classes by name through one ClassLoader and wraps those that ReflectKotlinClass accepts.
 * Lookups by class id and by Java class both reduce to findKotlinClass on a JVM class name.
 */
package app.reflect.binary

import ac.g_2
import fc.b_2
import fc.c_2
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.builtins.k_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.p_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.a_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.d_2

class ClassLoaderFinder(
    private val classLoader: ClassLoader
) : p_2 {

    private val builtInsLoader = d_2()

    private fun findKotlinClass(className: String): p_2.a_2? {
        // Returns null when the loader cannot find the class, and again below when
        // ReflectKotlinClass.fromClass returns null.
        val loadedClass = MessageSaveCallback.findClass(classLoader, className) ?: return null
        val kotlinClass = ReflectKotlinClass.fromClass(loadedClass) ?: return null
        return p_2.a_2.b_2(kotlinClass)
    }

    override fun a(classId: b_2): p_2.a_2? {
        // ClassIdMapper turns nested names into '$' form, as the class loader expects.
        return findKotlinClass(ClassIdMapper.toJvmClassName(classId))
    }

    override fun b(javaClass: g_2): p_2.a_2? {
        // Returns null when no name is available for javaClass.
        val className = javaClass.e()?.b() ?: return null
        return findKotlinClass(className)
    }

    override fun c(packageFqName: c_2): InputStream? {
        // Only packages passing the check against k_2.t are served from builtInsLoader; all others
        // get null.
        if (!packageFqName.i(k_2.t)) return null
        val path = a_2.n.n(packageFqName)
        return builtInsLoader.a(path)
    }
}
