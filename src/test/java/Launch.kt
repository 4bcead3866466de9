/* The start: plays the host's part under Robolectric, starting an activity, printing its visible texts and saving target/screen.png. */
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.FileOutputStream

/**
 * NATIVE graphics mode makes drawing into the Bitmap produce real pixels for the saved screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = Intent().setClassName(app, System.getProperty("launch.activity") ?: "main.sam.com.marathishayari.HomeActivity")
        System.getProperty("launch.uri")?.let { intent!!.data = Uri.parse(it) }
        // launch.extras=a=1,b gives string extras a="1" and b=""; values cannot contain commas.
        System.getProperty("launch.extras")?.split(",")?.forEach {
            val pair = it.split("=", limit = 2)
            intent!!.putExtra(pair[0], pair.getOrElse(1) { "" })
        }
        var activity: Activity? = null
        // Follows each activity the current one starts while it stays in this app; setClassName
        // gives the first intent this app's package, so the loop runs at least once and activity
        // is set.
        while (intent != null && intent.component?.packageName == app.packageName) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            idle()
            // nextStartedActivity takes the recorded start; none breaks out on the current screen,
            // and an outside target ends the loop after printing.
            intent = shadowOf(activity).nextStartedActivity ?: break
            if (intent.component?.packageName != app.packageName) println("Opens outside the app: $intent")
        }
        ShadowToast.getLatestToast()?.let { println("Toast: " + ShadowToast.getTextOfLatestToast()) }
        val root = activity!!.window.decorView
        println("Screen: " + activity.javaClass.simpleName + (if (activity.isFinishing) " (finished)" else ""))
        printTexts(root)
        // createBitmap rejects zero sizes, so an unmeasured view still gets a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun idle() {
        // Five rounds of draining the main looper with 100 ms pauses give work posted back from
        // other threads time to land before the screen is read.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree prints
        // nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
