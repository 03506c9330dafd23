/*
 * Renders a page of a PDF file with PdfRenderer each time decode is called, ignoring the context
 * and uri and opening the file itself.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder
import java.io.File

/**
 * Decodes one whole PDF page into a bitmap of its size in points times scale.
 */
class TiledBitmapDecoder(private val page: Int, private val file: File, private val scale: Float) : ImageDecoder {

    override fun decode(context: Context?, uri: Uri): Bitmap {
        val pdf = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        try {
            val pdfPage = pdf.openPage(page)
            try {
                // Size truncates to whole pixels: a 612 x 792 point page at scale 2 gives a 1224 x
                // 1584 bitmap.
                val bitmap = Bitmap.createBitmap((pdfPage.width * scale).toInt(), (pdfPage.height * scale).toInt(), Bitmap.Config.ARGB_8888)
                // New bitmaps are transparent; the white fill gives the page a paper background
                // under its content.
                bitmap.eraseColor(Color.WHITE)
                val matrix = Matrix()
                matrix.setScale(scale, scale)
                pdfPage.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                return bitmap
            } finally {
                pdfPage.close()
            }
        } finally {
            pdf.close()
        }
    }
}
