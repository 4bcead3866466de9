/*
 * Hosts a single fragment picked by the launching intent's 'fragment_type' extra and sets the
 * action bar title from its 'title' extra. Only four types are recognized; any other value, a
 * missing value or absent extras leaves the container without a fragment.
 */
package main.sam.com.marathishayari

import base.BaseActivity
import base.ExtendedActivity

import fragments.ImportantAppsFragment
import fragments.KnowledgeFragment
import fragments.QuotesFragment
import fragments.UdyogFragment

import android.os.Bundle
import android.text.TextUtils

class FragmentContainerActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_fragmentcontainer
    }

    fun init() {
        val extras = intent.extras
        // A missing title or missing extras sets a null title.
        supportActionBar?.title = extras?.getString("title")
        extras?.apply {
            val fragmentType = getString("fragment_type")
            // TextUtils.isEmpty treats null as empty, so the when only runs on a non-empty type
            // string.
            if (!TextUtils.isEmpty(fragmentType)) {
                when (fragmentType) {
                    "knowledge" -> showFragment(KnowledgeFragment())
                    "imp-apps" -> showFragment(ImportantAppsFragment())
                    "udyog" -> showFragment(UdyogFragment())
                    "quotes" -> {
                        // For quotes, the 'quote_category' extra is passed to the fragment under
                        // the 'category' argument key and stays null if absent.
                        val cat = getString("quote_category")
                        val quotesFragment = QuotesFragment()
                        val bundle = Bundle()
                        bundle.putString("category", cat)
                        quotesFragment.arguments = bundle
                        showFragment(quotesFragment)
                    }
                }
            }
        }
    }

    override fun getPageMode(): Int {
        return 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExtendedActivity.setUpScreen(this)
        init()
    }
}
