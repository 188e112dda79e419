package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.b_2
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.descriptors.u0_2
import kotlin.reflect.jvm.internal.impl.descriptors.z0_2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2

/**
 * Takes its name from overriddenProperty and visibility from getterMethod; whether setterMethod is
 * null is passed on only as a flag.
 */
class OverridingPropertyGetter(
    ownerDescriptor: e_2,
    private val getterMethod: z0_2,
    private val setterMethod: z0_2?,
    private val overriddenProperty: u0_2
) : PropertyAccessorBase(ownerDescriptor,
    g_2.h1.b(),
    getterMethod.q(),
    getterMethod.getVisibility(),
    setterMethod != null,
    overriddenProperty.getName(),
    getterMethod.h(),
    null,
    b_2.a_2.DECLARATION, false, null) {

}
