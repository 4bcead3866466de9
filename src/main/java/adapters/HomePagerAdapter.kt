/*
 * Supplies the five fixed home tabs, mapping each pager position to a new fragment for that
 * section.
 */
package adapters

import fragments.AartiListFragment
import fragments.GalleryFragment
import fragments.KnowledgeFragment
import fragments.QuoteCategoryFragment
import fragments.UdyogFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getCount() = 5

    /**
     * Positions 0 to 3 choose their tab by number, and any other position, which in practice is 4,
     * falls to the knowledge tab.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> QuoteCategoryFragment()
        1 -> AartiListFragment()
        2 -> UdyogFragment()
        3 -> GalleryFragment()
        else -> KnowledgeFragment()
    }
}
