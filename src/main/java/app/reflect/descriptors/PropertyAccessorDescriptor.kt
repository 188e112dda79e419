package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2

/**
 * Extends c_2 only with a query for whether the accessor is default.
 */
interface PropertyAccessorDescriptor : c_2 {
    fun isDefault(): Boolean
}
