package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Image helpers for uploads.
 */
object ImageUtils {

    private const val JPEG_QUALITY = 90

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
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(Math.max(1, drawable.intrinsicWidth), Math.max(1, drawable.intrinsicHeight),
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** A new empty JPEG file in the app's pictures folder, for the camera to write a photo into. */
    @JvmStatic
    fun createImageFile(context: Context): File {
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("JPEG_${stamp}_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }
}
