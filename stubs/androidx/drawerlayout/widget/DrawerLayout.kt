// Stand-in for AndroidX DrawerLayout: a child whose layout_gravity is start or end is a drawer, hidden until opened.
package androidx.drawerlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/**
 * Drawers just appear and vanish, with no slide, scrim or tap-outside closing as AndroidX has.
 */
open class DrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private fun side(gravity: Int) =
        Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK

    private fun drawers(vararg sides: Int) = (0 until childCount).map(::getChildAt).filter {
        val g = (it.layoutParams as LayoutParams).gravity
        g != LayoutParams.UNSPECIFIED_GRAVITY && side(g) in sides
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        closeDrawers()
    }

    fun openDrawer(gravity: Int) = drawers(side(gravity)).forEach { it.visibility = VISIBLE }

    fun closeDrawers() = drawers(Gravity.LEFT, Gravity.RIGHT).forEach { it.visibility = GONE }
}
