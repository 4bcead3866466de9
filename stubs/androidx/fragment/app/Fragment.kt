// Stand-in for AndroidX Fragment's Fragment, FragmentManager, FragmentActivity and FragmentPagerAdapter, on the framework's fragments.
package androidx.fragment.app

import android.app.FragmentTransaction
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.viewpager.widget.PagerAdapter

/**
 * There is no getItemId or setPrimaryItem to override, and pages are tagged by position, not by
 * AndroidX's android:switcher: tag from the item id.
 */
typealias Fragment = android.app.Fragment

typealias FragmentManager = android.app.FragmentManager

open class FragmentActivity : ComponentActivity() {
    val supportFragmentManager: FragmentManager
        get() = fragmentManager
}

abstract class FragmentPagerAdapter(private val fm: FragmentManager) : PagerAdapter() {
    private var transaction: FragmentTransaction? = null

    abstract fun getItem(position: Int): Fragment

    private fun transaction() = transaction ?: fm.beginTransaction().also { transaction = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        check(container.id != ViewGroup.NO_ID) { "ViewPager with adapter $this requires a view id" }
        val tag = "pager:${container.id}:$position"
        fm.findFragmentByTag(tag)?.let {
            transaction().attach(it)
            return it
        }
        return getItem(position).also { transaction().add(container.id, it, tag) }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        transaction().detach(obj as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }
}
