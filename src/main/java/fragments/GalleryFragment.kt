package fragments

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide

import main.sam.com.marathishayari.FullImageActivity
import main.sam.com.marathishayari.R
import main.sam.com.marathishayari.models.GalleryImageModel

class GalleryFragment : ListFragmentBase<GalleryImageModel>("gallery", GalleryImageModel::class.java, 2) {
    override fun adapter(context: Context) =
        object : ArrayAdapter<GalleryImageModel>(context, 0, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val image = convertView as? ImageView ?: ImageView(context).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (160 * context.resources.displayMetrics.density).toInt())
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setBackgroundResource(R.color.colorPrimaryDark)
                }
                Glide.with(context).load(getItem(position)?.imageUrl).into(image)
                return image
            }
        }

    override fun onItemClick(item: GalleryImageModel) {
        startActivity(Intent(activity, FullImageActivity::class.java).putExtra("imageUrl", item.imageUrl))
    }
}
