// Stand-in for AndroidX Core's GravityCompat.
package androidx.core.view

import android.view.Gravity

object GravityCompat {
    const val START = Gravity.START
}
