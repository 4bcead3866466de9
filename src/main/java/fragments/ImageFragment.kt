package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

class ImageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(inflater.context)
        Glide.with(inflater.context).load(arguments?.getString("url")).into(image)
        return image
    }

    companion object {
        fun newInstance(url: String) = ImageFragment().apply {
            arguments = Bundle().apply { putString("url", url) }
        }
    }
}
