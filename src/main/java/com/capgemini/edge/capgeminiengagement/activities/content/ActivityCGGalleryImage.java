/*
 * Shows a swipeable full-screen gallery: a ViewPager holds one Glide-loaded ImageView per
 * GalleryImage. showPage keeps the toolbar's "page of" title and the description text in step with
 * the selected page. It runs on each page selection and once after the initial jump, because
 * onPageSelected does not fire when the start item equals the current one, for example position 0.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;

import java.util.ArrayList;
import java.util.List;

import unnamed.GalleryImage;

/**
 * Full-screen gallery: swipes through the images of PARAMETER_IMAGES (GalleryImage list), starting
 * at PARAMETER_POSITION; the toolbar counts the pages and the description shows under the image.
 */
public class ActivityCGGalleryImage extends ActivityBaseMenu
{
    private List<GalleryImage> images;
    private TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg_gallery_image);
        setupToolbar();
        setupBackButton();

        // This is an unchecked cast. A missing extra becomes an empty list, so the pager has no
        // pages and showPage returns early.
        images = (ArrayList<GalleryImage>) getIntent().getSerializableExtra("PARAMETER_IMAGES");
        if (images == null)
            images = new ArrayList<>();
        descriptionView = findViewById(R.id.gallery_description);

        ViewPager pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        int position = getIntent().getIntExtra("PARAMETER_POSITION", 0);
        // ViewPager clamps the requested item to the page range, which is why the next line reads
        // getCurrentItem rather than using position directly.
        pager.setCurrentItem(position, false);
        showPage(pager.getCurrentItem());
    }

    private void showPage(int position)
    {
        if (images.isEmpty())
            return;
        // The page number is shown 1-based: page index 0 of 5 images passes 1 and 5 to the format.
        setToolbarTitle(getString(R.string.gallery_page_of, position + 1, images.size()));
        // Page indexes come from the pager, so they stay within the list.
        String description = images.get(position).getDescription();
        descriptionView.setText(description);
        descriptionView.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private class GalleryAdapter extends PagerAdapter
    {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(imageView).load(images.get(position).getUrl()).into(imageView);
            // The view is added to the container here, and destroyItem removes the same object
            // when the pager drops the page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
