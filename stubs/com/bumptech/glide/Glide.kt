// Stand-in for Glide's Glide, RequestManager and RequestBuilder: reads the URL's bytes off the main thread, decodes them and delivers the bitmap on the main thread.
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

/**
 * Each load starts its own thread with no cache, downsampling or cancelling, so an earlier load
 * into the same view can still land after a later one, unlike Glide.
 */
object Glide {
    fun with(context: Context) = RequestManager(context)
}

class RequestManager internal constructor(private val context: Context) {
    fun load(url: String?): RequestBuilder<Drawable> =
        RequestBuilder<Drawable> { BitmapDrawable(context.resources, it) }.load(url)

    fun asBitmap() = RequestBuilder<Bitmap> { it }
}

class RequestBuilder<T> internal constructor(private val convert: (Bitmap) -> T) {
    private var url: String? = null

    fun load(url: String?) = apply { this.url = url }

    fun into(view: ImageView) = fetch(view::setImageBitmap)

    fun into(target: SimpleTarget<T>) = fetch { target.onResourceReady(convert(it), null) }

    private fun fetch(deliver: (Bitmap) -> Unit) {
        val url = url ?: return
        val main = Handler(Looper.getMainLooper())
        thread(name = "glide-source") {
            try {
                val bytes = URL(url).openStream().use { it.readBytes() }
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("Not an image: $url")
                main.post { deliver(bitmap) }
            } catch (e: Exception) {
                Log.w("Glide", "Load failed for $url", e)
            }
        }
    }
}
