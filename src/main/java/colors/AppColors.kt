/*
 * Looks up the app's accent color through the given context's resources.
 */
package colors

import android.content.Context

import main.sam.com.marathishayari.R

object AppColors {
    @JvmStatic
    fun lightColor(context: Context) = context.getColor(R.color.colorAccent)
}
