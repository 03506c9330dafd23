/*
 * Lets a subsampling image view show one PDF page as if it were a bitmap. init opens the file
 * read-only, keeps the PdfRenderer, and reports the page's size in points times scale as the image
 * size. decodeRegion then draws any rectangle of that scaled image into a new bitmap. recycle
 * closes the renderer, and isReady turns false again. init must run before decodeRegion, which
 * asserts that the renderer is set.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import java.io.File

/**
 * Decodes regions of one PDF page: the page counts as an image of its size in points times scale.
 */
class PageRegionDecoder(private val page: Int, private val file: File, private val scale: Float) : ImageRegionDecoder {
    private var renderer: PdfRenderer? = null

    override fun init(context: Context?, uri: Uri): Point {
        // The uri and context passed in are not read; the file given at construction is the one
        // opened.
        val pdf = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        renderer = pdf
        val pdfPage = pdf.openPage(page)
        try {
            // Example: a 612 × 792 point page at scale 2 reports 1224 × 1584; the fractional part
            // is truncated.
            return Point((pdfPage.width * scale).toInt(), (pdfPage.height * scale).toInt())
        } finally {
            pdfPage.close()
        }
    }

    /**
     * Synchronized with recycle so that the renderer cannot close mid-render, and because a
     * PdfRenderer allows only one open page at a time.
     */
    @Synchronized
    override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap {
        // Each sample-size step divides the output; a 1000 × 800 region at sampleSize 2 gives a
        // 500 × 400 bitmap.
        val bitmap = Bitmap.createBitmap(sRect.width() / sampleSize, sRect.height() / sampleSize, Bitmap.Config.ARGB_8888)
        // Filled white first because page rendering draws only the page content, which would
        // otherwise sit on transparent pixels.
        bitmap.eraseColor(Color.WHITE)
        val matrix = Matrix()
        // Maps page points to bitmap pixels by scaling before shifting. Example: scale 2,
        // sampleSize 2 and sRect.left 400: point x 200 becomes 200 × 1 − 400 / 2 = 0, the bitmap's
        // left edge.
        matrix.setScale(scale / sampleSize, scale / sampleSize)
        matrix.postTranslate(-sRect.left.toFloat() / sampleSize, -sRect.top.toFloat() / sampleSize)
        val pdfPage = renderer!!.openPage(page)
        try {
            pdfPage.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        } finally {
            pdfPage.close()
        }
        return bitmap
    }

    override fun isReady(): Boolean = renderer != null

    @Synchronized
    override fun recycle() {
        renderer?.close()
        renderer = null
    }
}
