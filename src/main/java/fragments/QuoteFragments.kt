package fragments

import android.content.Intent

import com.google.firebase.database.DataSnapshot

import main.sam.com.marathishayari.FragmentContainerActivity
import main.sam.com.marathishayari.QuoteDetailsActivity
import main.sam.com.marathishayari.models.QuoteCategoryList
import main.sam.com.marathishayari.models.QuoteCategoryModel
import main.sam.com.marathishayari.models.Quotes

class QuoteCategoryFragment :
    ListFragmentBase<QuoteCategoryModel>("quote_categories", QuoteCategoryModel::class.java) {
    override fun read(snapshot: DataSnapshot) =
        snapshot.getValue(QuoteCategoryList::class.java)?.categoryList.orEmpty()

    override fun label(item: QuoteCategoryModel) = item.name

    override fun onItemClick(item: QuoteCategoryModel) {
        startActivity(
            Intent(activity, FragmentContainerActivity::class.java)
                .putExtra("fragment_type", "quotes")
                .putExtra("quote_category", item.id)
                .putExtra("title", item.name)
        )
    }
}

class QuotesFragment : ListFragmentBase<Quotes>("quotes", Quotes::class.java) {
    override fun path() = node + "/" + arguments?.getString("category")

    override fun onItemClick(item: Quotes) {
        startActivity(
            Intent(activity, QuoteDetailsActivity::class.java)
                .putExtra("quoteText", item.quoteText)
                .putExtra("quoteBgUrl", item.bgUrl)
        )
    }
}
