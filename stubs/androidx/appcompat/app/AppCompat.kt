// Stand-in for AndroidX AppCompat's AppCompatActivity and AlertDialog, on the framework's action bar and dialog.
package androidx.appcompat.app

import android.app.ActionBar
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

open class AppCompatActivity : FragmentActivity() {
    val supportActionBar: ActionBar?
        get() = actionBar

    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<View>(id) as T
}

class AlertDialog private constructor() {
    class Builder(context: Context) : android.app.AlertDialog.Builder(context)
}
