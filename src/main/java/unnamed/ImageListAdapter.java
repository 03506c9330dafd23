/*
 * Shows a list of FileCompany images as rows, each with the file's name and an image whose URL
 * ImageUrls builds from the file id. A tap builds a GalleryImage list of every image, in order,
 * and starts ActivityCGGalleryImage with that list and the tapped position as extras. A null list
 * is replaced by an empty one, so the adapter then shows no rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage;
import com.capgemini.edge.capgeminiengagement.api.FileCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a gallery section, each with its name; a tap opens them all in the full-screen
 * gallery at that image.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageHolder> {

    private final Activity activity;
    private final List<FileCompany> images;

    public ImageListAdapter(Activity activity, List<FileCompany> images) {
        this.activity = activity;
        // A null list becomes empty, so getItemCount and onBindViewHolder never meet null.
        this.images = images != null ? images : new ArrayList<>();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        FileCompany image = images.get(position);
        holder.titleView.setText(image.getName());
        // centerCrop fills the image view and cuts off what overflows, without stretching.
        Glide.with(holder.imageView).load(ImageUrls.getImageUrl(image.getIdFile())).centerCrop().into(holder.imageView);
        // The position is read when the row is tapped, so it follows any shift since the row was
        // bound.
        holder.itemView.setOnClickListener(v -> openGallery(holder.getAdapterPosition()));
    }

    private void openGallery(int position) {
        // The gallery is built on every tap from the whole list, not just the tapped image.
        // Tapping the third of five images sends five entries and position 2.
        ArrayList<GalleryImage> gallery = new ArrayList<>();
        for (FileCompany image : images) {
            gallery.add(new GalleryImage(ImageUrls.getImageUrl(image.getIdFile()), image.getName()));
        }
        Intent intent = new Intent(activity, ActivityCGGalleryImage.class);
        intent.putExtra("PARAMETER_IMAGES", gallery);
        intent.putExtra("PARAMETER_POSITION", position);
        // The gallery screen opens without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * A static nested class, so a holder keeps no reference to the adapter. Its two views are
     * looked up once per holder.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.image_title);
        }
    }
}
