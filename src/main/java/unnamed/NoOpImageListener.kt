/*
 * An image-load listener whose success and failure callbacks both do nothing.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView

class NoOpImageListener : ContentImageView.ContentImageLoadListener {
    override fun onImageLoadFailed() {}
    override fun onImageLoaded() {}
}
