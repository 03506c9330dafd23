/*
 * Lists the pages of a PDF file in a RecyclerView, one row per page, each shown in a
 * SubsamplingScaleImageView. The adapter opens a PdfRenderer on the file only to learn the page
 * count. The images come from decoder factories that each holder installs in bind, passing the
 * file and page index on to TiledBitmapDecoder and PageRegionDecoder. A tap on a row reports that
 * page index to the PageClickListener, and recycled holders release their image.
 */
package unnamed

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import java.io.File
import java.io.IOException

class PdfPageAdapter(private val file: File,
                     private val listener: PageClickListener
) : RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {
    private var pdfRenderer: PdfRenderer? = null

    init {
        // If opening fails, the exception is only printed and pdfRenderer stays null, so
        // getItemCount returns 0 and the list shows no rows.
        try {
            pdfRenderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(file, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_row_pdfpage, parent, false)
        return PageViewHolder(v, listener)
    }

    /**
     * Frees the bitmap and tiles of a row scrolled off screen before the holder is bound to
     * another page.
     */
    override fun onViewRecycled(holder: PageViewHolder) {
        super.onViewRecycled(holder)
        holder.recycleImage()
    }

    override fun getItemCount(): Int {
        pdfRenderer?.let {
            return it.pageCount
        }

        return 0
    }

    interface PageClickListener {
        fun onPageClick(page: Int)
    }

    class PageViewHolder(itemView: View,
                         val clickListener: PageClickListener) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because findViewById returns null when the row has no view with this id; every
         * use goes through a safe call.
         */
        private var pageImage: SubsamplingScaleImageView? = itemView.findViewById(R.id.imageView)

        class PageBitmapDecoderFactory internal constructor(private val page: Int, private val file: File) : DecoderFactory<ImageDecoder> {
            override fun make(): ImageDecoder {
                return TiledBitmapDecoder(page, file, 8F)
            }

        }

        class PageRegionDecoderFactory(private val page: Int, private val file: File) : DecoderFactory<ImageRegionDecoder> {
            override fun make(): ImageRegionDecoder {
                return PageRegionDecoder(page, file, 1F)
            }

        }

        /**
         * The factories are installed before setImage, which starts decoding with the factories
         * set at that moment. The URI names the whole PDF, while the page index reaches the
         * decoders only through the factories.
         */
        fun bind(file: File, page: Int) {
            pageImage?.setMinimumTileDpi(90);
            pageImage?.setBitmapDecoderFactory(PageBitmapDecoderFactory(page, file));
            pageImage?.setRegionDecoderFactory(PageRegionDecoderFactory(page, file));
            val pageSrc = ImageSource.uri(file.absolutePath)
            // With zoom and pan off, the row shows a fixed page image, and a tap goes to the click
            // listener set below.
            pageImage?.setZoomEnabled(false)
            pageImage?.setPanEnabled(false)
            pageImage?.setImage(pageSrc)
            pageImage?.setOnClickListener{
                clickListener.onPageClick(page)
            }
        }

        fun recycleImage(){
            pageImage?.recycle()
        }
    }
}
