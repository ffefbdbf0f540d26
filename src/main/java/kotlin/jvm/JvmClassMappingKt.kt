/*
 * Gives the boxed Java class for a KClass: non-primitive classes come back unchanged, and
 * primitive ones map by name to their wrapper.
 */
package kotlin.jvm

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast assumes the KClass is backed by ClassBasedDeclarationContainer; any other
        // implementation throws ClassCastException.
        val thisJClass = (this as ClassBasedDeclarationContainer).jClass
        // A primitive such as int skips this return and becomes java.lang.Integer below; an
        // unlisted primitive name comes back unchanged.
        if (!thisJClass.isPrimitive) {
            return thisJClass as Class<T>
        }

        // primitive classes map to their boxed counterparts
        return when (thisJClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> thisJClass
        } as Class<T>
    }
