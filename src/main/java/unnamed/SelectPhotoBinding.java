/*
 * Binds the select_photo layout's camera and gallery buttons, photo list and list loader to typed
 * fields. inflate builds the view tree and bind looks each child up by id once, so callers reach
 * the views through the fields instead of repeating lookups. getRoot returns the inflated view so
 * a caller can attach it or set it as content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the select_photo layout: camera and gallery buttons over the grid of photos.
 */
public final class SelectPhotoBinding {
    private final View rootView;

    public final Button cameraButton;

    public final Button galleryButton;

    public final RecyclerView photosList;

    public final ProgressBar listLoader;

    private SelectPhotoBinding(View rootView, Button cameraButton, Button galleryButton, RecyclerView photosList,
                               ProgressBar listLoader) {
        this.rootView = rootView;
        this.cameraButton = cameraButton;
        this.galleryButton = galleryButton;
        this.photosList = photosList;
        this.listLoader = listLoader;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout parameters from the XML are not applied until a caller
     * adds the view to a container.
     */
    public static SelectPhotoBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.select_photo, null, false));
    }

    /**
     * A child missing from the given view leaves its field null, because findViewById returns null
     * for an unknown id.
     */
    public static SelectPhotoBinding bind(View rootView) {
        return new SelectPhotoBinding(rootView, rootView.findViewById(R.id.camera_button), rootView.findViewById(R.id.gallery_button),
                rootView.findViewById(R.id.photos_list), rootView.findViewById(R.id.list_loader));
    }
}
