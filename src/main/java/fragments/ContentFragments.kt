/*
 * Concrete lists on the shared database grid, each setting its node, how items are read or
 * labelled, and where a tap leads: categories open a quote list, quotes and aartis their detail
 * screens, gallery images a full-size view. ImageFragment uses no list.
 */
package fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot

import main.sam.com.marathishayari.AartiDetailsActivity
import main.sam.com.marathishayari.FragmentContainerActivity
import main.sam.com.marathishayari.FullImageActivity
import main.sam.com.marathishayari.QuoteDetailsActivity
import main.sam.com.marathishayari.R
import main.sam.com.marathishayari.models.AartiNameModel
import main.sam.com.marathishayari.models.GalleryImageModel
import main.sam.com.marathishayari.models.QuoteCategoryList
import main.sam.com.marathishayari.models.QuoteCategoryModel
import main.sam.com.marathishayari.models.Quotes

class QuoteCategoryFragment :
    ListFragmentBase<QuoteCategoryModel>("quote_categories", QuoteCategoryModel::class.java) {
    /**
     * This node holds one QuoteCategoryList object rather than one child per item, so the
     * per-child default read is replaced; a missing value gives an empty list.
     */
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
    /**
     * Each category's quotes sit under their own child, so category c reads quotes/c; with no
     * category argument the concatenation gives quotes/null.
     */
    override fun path() = node + "/" + arguments?.getString("category")

    override fun onItemClick(item: Quotes) {
        startActivity(
            Intent(activity, QuoteDetailsActivity::class.java)
                .putExtra("quoteText", item.quoteText)
                .putExtra("quoteBgUrl", item.bgUrl)
        )
    }
}

class AartiListFragment : ListFragmentBase<AartiNameModel>("aarti", AartiNameModel::class.java) {
    override fun label(item: AartiNameModel) = item.name.orEmpty()

    override fun onItemClick(item: AartiNameModel) {
        // The whole model rides in the intent, and putExtra takes such an object only as
        // Parcelable or Serializable, so the model must stay one of those.
        startActivity(Intent(activity, AartiDetailsActivity::class.java).putExtra("aarti_model", item))
    }
}

class GalleryFragment : ListFragmentBase<GalleryImageModel>("gallery", GalleryImageModel::class.java, 2) {
    /**
     * Resource id 0 is never inflated because getView builds each cell itself; the adapter works
     * on the items list directly, which is filled before adapter() runs.
     */
    override fun adapter(context: Context) = object : ArrayAdapter<GalleryImageModel>(context, 0, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled cells are reused; new ones span the column (-1 is MATCH_PARENT) and are 160
            // dp tall, e.g. 320 px at density 2.
            val image = convertView as? ImageView ?: ImageView(context).apply {
                layoutParams = AbsListView.LayoutParams(-1, (160 * resources.displayMetrics.density).toInt())
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundResource(R.color.colorPrimaryDark)
            }
            // Loading into a reused ImageView replaces the request Glide had running for it, so a
            // recycled cell doesn't end up with an earlier item's image.
            Glide.with(context).load(getItem(position)?.imageUrl).into(image)
            return image
        }
    }

    override fun onItemClick(item: GalleryImageModel) {
        startActivity(Intent(activity, FullImageActivity::class.java).putExtra("imageUrl", item.imageUrl))
    }
}

/**
 * One page of an aarti: the image at the "url" argument.
 */
class ImageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(inflater.context)
        Glide.with(inflater.context).load(arguments?.getString("url")).into(image)
        return image
    }
}
