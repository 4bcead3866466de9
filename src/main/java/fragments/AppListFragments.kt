/*
 * Lists the app-link items stored under one database node and opens a tapped item according to its
 * type; the three subclasses differ only in the node they read.
 */
package fragments

import utils.IntentLauncher

import android.content.Intent

import main.sam.com.marathishayari.WebActivity
import main.sam.com.marathishayari.models.AppIconModel

/**
 * Type 0 links open inside the app, every other type outside it.
 */
open class AppListFragment(node: String) : ListFragmentBase<AppIconModel>(node, AppIconModel::class.java) {
    override fun onItemClick(item: AppIconModel) {
        if (item.type == 0) {
            startActivity(
                Intent(activity, WebActivity::class.java)
                    .putExtra("key:http:url", item.httpUrl)
                    .putExtra("key:http:name", item.name)
            )
        } else {
            // A null httpUrl still goes to openUrl, which turns it into an empty Uri.
            IntentLauncher.openUrl(activity, item.httpUrl)
        }
    }
}

class UdyogFragment : AppListFragment("udyog")

class KnowledgeFragment : AppListFragment("knowledge")

class ImportantAppsFragment : AppListFragment("important_apps")
