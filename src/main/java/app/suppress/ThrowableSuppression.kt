/*
 * Looks up, once when the class is first initialized, the public Throwable method addSuppressed
 * that takes exactly one Throwable, and exposes it as a static field. The field stays null when no
 * such method exists, so callers must check it before invoking it.
 */
package app.suppress

import java.lang.reflect.Method

abstract class ThrowableSuppression {
    companion object {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            var found: Method? = null
            loop@ for (method in methods) {
                when (method.name) {
                    "addSuppressed" -> {
                        val params = method.parameterTypes
                        // The check on a single Throwable parameter skips any overload with
                        // another signature, and the first match ends the loop.
                        if (params.size == 1 && params[0] == Throwable::class.java) {
                            found = method
                            break@loop
                        }
                    }
                }
            }
            addSuppressedMethod = found
            // getSuppressed is looked up as well, but the result is not kept
            for (method in methods) {
                if (method.name == "getSuppressed") break
            }
        }
    }
}
