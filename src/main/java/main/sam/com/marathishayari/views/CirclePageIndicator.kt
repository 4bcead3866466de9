/*
 * Draws one dot per page of the attached ViewPager, filled for the current page and outlined
 * otherwise, and redraws on each page selection.
 */
package main.sam.com.marathishayari.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

import main.sam.com.marathishayari.R

class CirclePageIndicator(context: Context, attrs: AttributeSet) : View(context, attrs),
    ViewPager.OnPageChangeListener {
    private var pager: ViewPager? = null
    private val radius = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.colorPrimary)
        strokeWidth = radius / 2
    }

    fun setViewPager(pager: ViewPager?) {
        this.pager = pager
        pager?.addOnPageChangeListener(this)
        // Redraws at once so the dots match the new pager.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val count = pager?.adapter?.count ?: 0
        val step = radius * 4
        // Centers the row: at density 2 the radius is 8 px and the step 32, so three dots in 400
        // px start at (400 - 64) / 2 = 168, with centers 168, 200 and 232; with no pager the count
        // is 0 and nothing is drawn.
        val start = (width - step * (count - 1)) / 2
        for (i in 0 until count) {
            paint.style = if (i == pager?.currentItem) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(start + step * i, height / 2f, radius, paint)
        }
    }

    override fun onPageSelected(position: Int) = invalidate()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
