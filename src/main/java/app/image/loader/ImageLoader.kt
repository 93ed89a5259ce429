/*
 * display shows the placeholder, records the url the view now wants, decodes the image on a
 * two-thread pool and posts the result to the main thread, where it is shown only if the view
 * still wants that url. A null or empty url and a failed load show the error image. Each decoded
 * bitmap is wrapped in a rounded bitmap drawable, made circular when the options ask.
 */
package app.image.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.net.ApiClient
import g.core.image.DisplayOptions
import okhttp3.Request
import java.util.WeakHashMap
import java.util.concurrent.Executors

/** Loads images off the main thread (http(s) through the app's OkHttp client, or a local file) into views. */
object ImageLoader {

    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    /** The url each view waits for, so a late answer for an older url is dropped. */
    private val wanted = WeakHashMap<ImageView, String?>()

    @JvmOverloads
    fun display(view: ImageView, url: String?, options: DisplayOptions? = null) {
        // A resource id of 0 counts as none, so the view keeps its current image.
        options?.placeholder?.takeIf { it != 0 }?.let { view.setImageResource(it) }
        // Recorded before the empty check, so a pending load of an earlier url is dropped even
        // when the new url is null.
        wanted[view] = url
        if (url.isNullOrEmpty()) {
            showError(view, options)
            return
        }
        executor.execute {
            // Any exception, such as a malformed url or network error, becomes null and so the
            // error image.
            val bitmap = try { fetch(url) } catch (e: Exception) { null }
            main.post {
                // Kotlin != compares by equals, so displaying the same url twice lets both results
                // through.
                if (wanted[view] != url) return@post
                if (bitmap == null) showError(view, options) else view.setImageDrawable(toDrawable(view, bitmap, options))
            }
        }
    }

    fun loadImage(view: ImageView, @DrawableRes resId: Int) {
        view.setImageResource(resId)
    }

    /**
     * A null uri becomes a null url, which shows the error image.
     */
    fun loadImage(view: ImageView, uri: Uri?) {
        display(view, uri?.toString())
    }

    private fun fetch(url: String): Bitmap? {
        if (!url.startsWith("http")) return BitmapFactory.decodeFile(url.removePrefix("file://"))
        // The call runs synchronously on the pool thread, and use closes the response on every
        // return path.
        ApiClient.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body() ?: return null
            // A non-2xx status gives null, which display turns into the error image.
            return if (response.isSuccessful) BitmapFactory.decodeStream(body.byteStream()) else null
        }
    }

    private fun toDrawable(view: ImageView, bitmap: Bitmap, options: DisplayOptions?): Drawable {
        val drawable = RoundedBitmapDrawableFactory.create(view.resources, bitmap)
        if (options?.isCircleCrop == true) drawable.isCircular = true
        return drawable
    }

    private fun showError(view: ImageView, options: DisplayOptions?) {
        options?.error?.takeIf { it != 0 }?.let { view.setImageResource(it) }
    }
}
