package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Image helpers for uploads.
 */
object ImageUtils {

    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress.
     */
    private const val JPEG_QUALITY = 90

    /**
     * A new empty JPEG file for the camera to write a photo into, in the app's pictures folder (the
     * FileProvider's "pictures" path), or null without a context.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageFile(context: Context?): File? {
        if (context == null) return null
        // getExternalFilesDir is null when shared storage is unavailable; the internal files dir
        // is used then.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        // createTempFile adds a random part between prefix and suffix, so two calls in the same
        // millisecond still get distinct files.
        return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir)
    }

    /** Whether the bitmap holds a picture: not recycled and larger than the 1x1 of a drawable without size. */
    @JvmStatic
    fun isValid(bitmap: Bitmap?): Boolean = bitmap != null && !bitmap.isRecycled && bitmap.width > 1 && bitmap.height > 1

    /** The picture at the uri (a picked or photographed image), or null when it can't be read. */
    @JvmStatic
    fun loadBitmap(uri: Uri?): Bitmap? {
        if (uri == null) return null
        return try {
            // A null stream or undecodable data gives null; use closes the stream either way.
            CGApplication.getAppContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            Logger.error("loadBitmap error ", e)
            null
        } catch (e: SecurityException) {
            Logger.error("loadBitmap error ", e)
            null
        }
    }

    /** The bitmap as JPEG bytes; an empty array for no bitmap. */
    @JvmStatic
    fun getByteArrayFromBitmap(bitmap: Bitmap?): ByteArray {
        if (bitmap == null) return ByteArray(0)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        return out.toByteArray()
    }

    @JvmStatic
    fun getByteArrayFromDrawable(drawable: Drawable): ByteArray? = getByteArrayFromBitmap(toBitmap(drawable))

    /** The drawable drawn into a bitmap of its own size (1x1 when it has none). */
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        // Returns the drawable's own bitmap, not a copy; recycling the result recycles the
        // drawable's bitmap.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // intrinsicWidth and intrinsicHeight are -1 without a size, e.g. for a ColorDrawable,
        // which gives a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(Math.max(1, drawable.intrinsicWidth), Math.max(1, drawable.intrinsicHeight),
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
