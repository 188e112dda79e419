/*
 * Wraps reflected Java elements in Binding objects that expose the element as their source and
 * report no containing file.
 */
package app.reflect.binary

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaElement
import app.bind.Binding
import app.bind.BindingFactory

object SourceElementFactory : BindingFactory {
    /**
     * toString combines this class's name with the wrapped element, and source returns that same
     * element.
     */
    class ReflectSourceElement constructor(private val javaElement: ReflectJavaElement) : Binding {
        override fun getContainingFile(): SourceFile {
            // This is always SourceFile.NO_SOURCE_FILE, whatever element is wrapped.
            return SourceFile.NO_SOURCE_FILE
        }

        override val source: ReflectJavaElement
            get() = this.javaElement

        override fun toString(): String {
            return ReflectSourceElement::class.java.name + ": " + source
        }

    }


    override fun create(javaElement: JavaElement): Binding {
        // Throws ClassCastException if javaElement is not a ReflectJavaElement.
        return ReflectSourceElement(javaElement as ReflectJavaElement)
    }
}
