/*
 * Builds one image page per entry of the aarti's image list, passing each page its image URL
 * through fragment arguments.
 */
package adapters

import fragments.ImageFragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import main.sam.com.marathishayari.models.AartiNameModel

class AartiPagerAdapter(fm: FragmentManager, val aarti: AartiNameModel?) : FragmentPagerAdapter(fm) {
    /**
     * A null aarti or a null image list gives zero pages.
     */
    override fun getCount() = aarti?.image?.size ?: 0

    override fun getItem(position: Int): Fragment = ImageFragment().apply {
        arguments = Bundle().apply { putString("url", aarti!!.image[position]) }
    }
}
