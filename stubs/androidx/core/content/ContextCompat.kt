// Stand-in for AndroidX Core's ContextCompat, on the framework's Context.
package androidx.core.content

import android.content.Context

object ContextCompat {
    fun getColor(context: Context, id: Int) = context.getColor(id)

    fun checkSelfPermission(context: Context, permission: String) = context.checkSelfPermission(permission)
}
