/*
 * Builds a Java property descriptor out of a getter function, an optional setter function and the
 * property they override, taking each trait of the new descriptor from one of these three.
 */
package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaPropertyDescriptor

/**
 * The getter supplies modality, visibility and source, the overridden property supplies the name,
 * and the property counts as mutable only when a setter is passed; it carries no annotations.
 */
class OverridingPropertyGetter(
    ownerDescriptor: ClassDescriptor,
    private val getterMethod: SimpleFunctionDescriptor,
    private val setterMethod: SimpleFunctionDescriptor?,
    private val overriddenProperty: PropertyDescriptor
) : JavaPropertyDescriptor(ownerDescriptor,
    AnnotationsImpl(emptyList()),
    getterMethod.getModality(),
    getterMethod.getVisibility(),
    setterMethod != null,
    overriddenProperty.getName(),
    getterMethod.getSource(),
    null,
    CallableMemberDescriptor.Kind.DECLARATION, false, null) {

}
