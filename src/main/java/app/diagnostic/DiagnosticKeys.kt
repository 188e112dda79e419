/*
 * Declares a shared user-data key typed to a nullable AlwaysVisibleDiagnostic value.
 */
package app.diagnostic

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

public val KEY : CallableDescriptor.UserDataKey<AlwaysVisibleDiagnostic?> = object : CallableDescriptor.UserDataKey<AlwaysVisibleDiagnostic?> {}
