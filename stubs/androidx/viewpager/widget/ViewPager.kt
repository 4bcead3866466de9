// Stand-in for AndroidX ViewPager: shows the adapter's current page; a horizontal fling turns it.
package androidx.viewpager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Only the current page is instantiated and a page turns only on a fling, with no dragging,
 * offscreen neighbours or animation, and onPageScrollStateChanged is never called, unlike
 * AndroidX.
 */
open class ViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnPageChangeListener {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
    }

    private val listeners = ArrayList<OnPageChangeListener>()
    private var page: Any? = null
    private var item = 0
    private var pagerAdapter: PagerAdapter? = null

    var adapter: PagerAdapter?
        get() = pagerAdapter
        set(value) = show(value, 0)

    var currentItem: Int
        get() = item
        set(value) {
            val count = adapter?.count ?: 0
            val target = value.coerceIn(0, maxOf(count - 1, 0))
            if (count == 0 || target == item) return
            show(adapter, target)
            listeners.toList().forEach {
                it.onPageSelected(item)
                it.onPageScrolled(item, 0f, 0)
            }
        }

    fun addOnPageChangeListener(listener: OnPageChangeListener) {
        listeners += listener
    }

    private fun show(next: PagerAdapter?, position: Int) {
        pagerAdapter?.let { old ->
            page?.let { old.destroyItem(this, item, it) }
            old.finishUpdate(this)
        }
        page = null
        item = position
        pagerAdapter = next
        next?.let {
            if (position < it.count) page = it.instantiateItem(this, position)
            it.finishUpdate(this)
        }
    }

    private val flings = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (abs(velocityX) <= abs(velocityY)) return false
            val before = item
            currentItem += if (velocityX < 0) 1 else -1
            return item != before
        }
    })

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = flings.onTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        flings.onTouchEvent(ev)
        return true
    }
}
