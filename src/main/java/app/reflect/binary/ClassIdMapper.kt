package app.reflect.binary

import fc.b_2

object ClassIdMapper {

    fun toJvmClassName(classId: b_2): String {
        return buildJvmClassName(classId)
    }

    private fun buildJvmClassName(classId: b_2): String {
        // Nested names are joined with '$'. For example, package a.b with class Outer.Inner gives
        // "a.b.Outer$Inner".
        val relativeName = classId.i().b().replace('.', '$')
        return if (classId.h().d()) {
            relativeName
        } else {
            classId.h().toString() + "." + relativeName
        }
    }
}
