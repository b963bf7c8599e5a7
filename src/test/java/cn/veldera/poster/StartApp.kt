package cn.veldera.poster

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as the host does: the launcher activity that the manifest names. Saves what the screen shows
 * to target/screen.png and prints the texts on it. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        Robolectric.buildActivity(type, launch).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val metrics = app.resources.displayMetrics
        val screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        canvas.drawColor(Color.BLACK)
        val texts = ArrayList<String>()
        val windows = WindowManagerGlobal.getInstance()
        // the activity's window first, then the windows above it (a dialog)
        val roots = windows.viewRootNames.map { windows.getRootView(it) }.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
        for (root in roots) {
            if (root.width == 0) continue
            // a dialog's window is centred on the screen
            canvas.save()
            canvas.translate((screen.width - root.width) / 2f, (screen.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
            collectTexts(root, texts)
        }
        File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png (${type.simpleName})")
        texts.forEach { println(it) }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
