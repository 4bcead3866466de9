// Stand-in for Material Components' NavigationView: rows for the items of the menu named by its app:menu attribute.
package com.google.android.material.navigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView

/**
 * Rows show only titles, with no header, icons or dividers, and the listener's result is ignored,
 * where Material marks the item checked when it returns true.
 */
class NavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnNavigationItemSelectedListener {
        fun onNavigationItemSelected(item: MenuItem): Boolean
    }

    private var listener: OnNavigationItemSelectedListener? = null

    init {
        setBackgroundColor(Color.WHITE)
        val menu = PopupMenu(context, this).menu
        val menuId = attrs?.run {
            (0 until attributeCount).firstOrNull { getAttributeName(it) == "menu" }?.let { getAttributeResourceValue(it, 0) }
        } ?: 0
        if (menuId != 0) MenuInflater(context).inflate(menuId, menu)
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun addRows(menu: Menu) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (!item.isVisible) continue
                rows.addView(TextView(context).apply {
                    text = item.title
                    textSize = 16f
                    setPadding(48, 32, 48, 32)
                    setOnClickListener { listener?.onNavigationItemSelected(item) }
                })
                item.subMenu?.let(::addRows)
            }
        }
        addRows(menu)
        addView(ScrollView(context).apply { addView(rows) })
    }

    fun setNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        this.listener = listener
    }
}
