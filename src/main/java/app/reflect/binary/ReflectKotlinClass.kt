/*
 * Wraps a loaded Class together with a header value that is gathered by visiting its members.
 * Instances come only from fromClass, so each one has a non-null header. Annotation and member
 * visits are delegated to ClassStructure, and the bytes argument is ignored. Equality and hash
 * code depend on klass alone.
 */
package app.reflect.binary

import bc.a_2
import bc.b_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.r_2

class ReflectKotlinClass private constructor(
    val klass: Class<*>,
    private val classHeader: a_2
) : r_2 {

    companion object Factory {
        fun fromClass(klass: Class<*>): ReflectKotlinClass? {
            val visitor = b_2()
            ClassStructure.visitMembers(klass, visitor)
            // Returns null when the visitor yields no header after visiting the class's members.
            return visitor.l()?.let { ReflectKotlinClass(klass, it) }
        }
    }

    override fun a(visitor: r_2.d_2, bytes: ByteArray?) {
        ClassStructure.loadAnnotations(klass, visitor)
    }

    override fun b(): a_2 {
        return this.classHeader
    }

    override fun c(visitor: r_2.c_2, bytes: ByteArray?) {
        ClassStructure.visitMembers(klass, visitor)
    }

    override fun g(): fc.b_2 {
        return kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.d_2.a(this.klass)
    }

    override fun getLocation(): String {
        // Example: class "a.b.C" gives "a/b/C.class".
        return this.klass.name.replace('.', '/') + ".class"
    }

    override fun hashCode(): Int {
        return this.klass.hashCode()
    }

    override fun toString(): String {
        return ReflectKotlinClass::class.java.name + ": " + this.klass
    }

    /**
     * Two wrappers of the same Class are equal whatever their headers, which matches hashCode
     * using only klass.
     */
    override fun equals(other: Any?): Boolean {
        return other is ReflectKotlinClass && this.klass == other.klass
    }

}
