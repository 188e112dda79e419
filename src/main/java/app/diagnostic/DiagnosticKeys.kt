package app.diagnostic

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

/**
 * One shared key instance; values stored under it are typed as nullable.
 */
public val KEY : a_2.a_3<AlwaysVisibleDiagnostic?> = object : a_2.a_3<AlwaysVisibleDiagnostic?>() {}
