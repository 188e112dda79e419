package app.bind

import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import model.Element

/**
 * Every binding also satisfies a1_2 and exposes a non-null source element.
 */
interface Binding : a1_2 {
    val source: Element
}
