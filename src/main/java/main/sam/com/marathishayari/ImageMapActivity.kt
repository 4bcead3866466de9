/*
 * Shows one of three zoomable map images, chosen by the mapType extra, and logs which one was
 * opened.
 */
package main.sam.com.marathishayari

import base.BaseActivity
import base.ExtendedActivity

import android.os.Bundle

import com.github.chrisbanes.photoview.PhotoView

class ImageMapActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_image_map

    override fun getPageMode(): Int = 2

    var photoView: PhotoView? = null

    fun init() {
        photoView = findViewById(R.id.map_image)
        // A missing extra defaults to 0. The logged number is one higher than the extra: 0 shows
        // map_type_0 and logs 1. Values other than 0..2 load no image and log nothing.
        val type = intent.getIntExtra("mapType", 0)
        when (type) {
            0 -> {
                photoView?.setImageResource(R.drawable.map_type_0)
                showMap(1)
            }
            1 -> {
                photoView?.setImageResource(R.drawable.map_type_1)
                showMap(2)
            }
            2 -> {
                photoView?.setImageResource(R.drawable.map_type_2)
                showMap(3)
            }
        }
    }

    /**
     * Sends an event whose page type is the map separator string and whose map type is the given
     * number.
     */
    fun showMap(mapType: Int) {
        val params = HashMap<String, Any>()
        params[getString(R.string.homepage_type)] = getString(R.string.myMap_separator)
        params[getString(R.string.properties_maptype)] = mapType
        logEvent(params, getString(R.string.properties_map))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        ExtendedActivity.setUpScreen(this)
    }
}
