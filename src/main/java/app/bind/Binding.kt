package app.bind

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement as Element

/**
 * Every binding also satisfies SourceElement and exposes a non-null source element.
 */
interface Binding : SourceElement {
    val source: Element
}
