/*
 * Builds and holds the components and class-loader context for a runtime module tied to one class
 * loader. create is the only way to get an instance. It wires two ClassLoaderFinders, one over the
 * given loader and one over the loader that loaded Unit, into a single builder call, then splits
 * the result into components and a ClassLoaderContext.
 */
package app.reflect.binary

import kotlin.reflect.jvm.internal.impl.descriptors.h0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.f_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.k_2

class RuntimeModuleData private constructor(
    private val components: k_2,
    private val classLoaderContext: ClassLoaderContext
) {

    companion object Factory {
        fun create(classLoader: ClassLoader): RuntimeModuleData {
            val rootFinder = ClassLoaderFinder(classLoader)
            val jvmBuilderFactory = f_2.b
            // A second finder over the loader of Kotlin's Unit class is given to the builder next
            // to the one over the caller's loader.
            val unitClassLoader = Unit::class.java.classLoader
            val unitFinder = ClassLoaderFinder(unitClassLoader)
            val coordinateConverter = CoordinateConverter(classLoader)
            val result = jvmBuilderFactory.a(
                rootFinder,
                unitFinder,
                coordinateConverter,
                "runtime module for $classLoader",
                ErrorReporter.b,
                SourceElementFactory
            )
            val components = result.a().a()
            val deserializedResolverForJava = result.b()
            // The context pairs the resolver from result with rootFinder only, not with
            // unitFinder.
            val context = ClassLoaderContext(deserializedResolverForJava, rootFinder)
            return RuntimeModuleData(components, context)
        }
    }

    fun getComponents(): k_2 {
        return this.components
    }

    fun getModule(): h0_2 {
        // Reads the module from components on each call instead of storing it.
        return this.components.p()
    }

    fun getClassLoaderContext(): ClassLoaderContext {
        return this.classLoaderContext
    }
}
