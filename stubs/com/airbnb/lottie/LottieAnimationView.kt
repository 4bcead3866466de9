// Stand-in for Lottie's LottieAnimationView and RenderMode: reads the composition asset and shows a solid placeholder of its size; it does not animate.
package com.airbnb.lottie

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.google.gson.JsonParser

enum class RenderMode { HARDWARE }

class LottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    var repeatCount = 0

    fun setAnimation(assetName: String) {
        val composition = context.assets.open(assetName).reader().use { JsonParser.parseReader(it).asJsonObject }
        val density = resources.displayMetrics.density
        setImageDrawable(GradientDrawable().apply {
            setColor(Color.LTGRAY)
            setSize((composition["w"].asInt * density).toInt(), (composition["h"].asInt * density).toInt())
        })
    }

    fun playAnimation() {}

    fun setRenderMode(renderMode: RenderMode) {}

    fun enableMergePathsForKitKatAndAbove(enable: Boolean) {}
}
