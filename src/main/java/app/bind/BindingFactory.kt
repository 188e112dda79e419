/*
 * Declares a factory contract that wraps a Java structure element in a Binding.
 */
package app.bind

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement as Element

interface BindingFactory {
    fun create(source: Element): Binding
}
