package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated

/**
 * Extends Annotated only with a query for whether the accessor is default.
 */
interface PropertyAccessorDescriptor : Annotated {
    fun isDefault(): Boolean
}
