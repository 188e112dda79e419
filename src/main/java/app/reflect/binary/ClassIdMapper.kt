/*
 * Converts a ClassId into a JVM binary class name, turning nested-class dots into '$'.
 */
package app.reflect.binary

import kotlin.reflect.jvm.internal.impl.name.ClassId

object ClassIdMapper {

    fun toJvmClassName(classId: ClassId): String {
        return buildJvmClassName(classId)
    }

    private fun buildJvmClassName(classId: ClassId): String {
        // Example: package "a.b" with relative name "Outer.Inner" gives "a.b.Outer$Inner"; in the
        // root package the result is "Outer$Inner".
        val relativeName = classId.relativeClassName.asString().replace('.', '$')
        return if (classId.packageFqName.isRoot) {
            relativeName
        } else {
            classId.packageFqName.toString() + "." + relativeName
        }
    }
}
