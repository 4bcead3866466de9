/*
 * ViewPager whose swiping can be switched off; while off it neither intercepts nor handles
 * touches, which then stay with its children or go back to its parent.
 */
package main.sam.com.marathishayari.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ParentViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = pagingEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent) = pagingEnabled && super.onTouchEvent(ev)
}
