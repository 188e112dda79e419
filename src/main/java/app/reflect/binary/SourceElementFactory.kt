package app.reflect.binary

import ac.l
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.p_2
import app.bind.a_2
import app.bind.b_2

object SourceElementFactory : b_2 {
    class ReflectSourceElement constructor(private val javaElement: p_2) : a_2 {
        override fun b(): b1_2 {
            // This is always b1_2.a, whatever element is wrapped.
            return b1_2.a
        }

        override fun c(): p_2 {
            return this.javaElement
        }

        override fun toString(): String {
            return ReflectSourceElement::class.java.name + ": " + c()
        }

    }


    override fun a(javaElement: l): a_2 {
        // Throws ClassCastException if javaElement is not a p_2.
        return ReflectSourceElement(javaElement as p_2)
    }
}
