package fragments

import android.content.Intent

import main.sam.com.marathishayari.AartiDetailsActivity
import main.sam.com.marathishayari.models.AartiNameModel

class AartiListFragment : ListFragmentBase<AartiNameModel>("aarti", AartiNameModel::class.java) {
    override fun label(item: AartiNameModel) = item.name.orEmpty()

    override fun onItemClick(item: AartiNameModel) {
        startActivity(Intent(activity, AartiDetailsActivity::class.java).putExtra("aarti_model", item))
    }
}
