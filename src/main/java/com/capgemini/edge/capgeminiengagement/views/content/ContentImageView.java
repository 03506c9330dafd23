/*
 * Shows one network image with overlays for a loading spinner, a tint, a play button and avatar or
 * photo placeholders. The image is fetched through the application-wide Volley ImageLoader. Each
 * constructor calls initViews, which inflates the layout into this view and looks up the children,
 * so every show, hide and set method expects construction to have finished. setImageURL starts a
 * request and keeps its container for cancelImageRequest. When the request ends, the spinner is
 * hidden, the bitmap goes to the inner CustomNetworkImageView as a local bitmap, and success or
 * failure is reported to the optional listener.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.application.APIApplication;

import unnamed.LayerIcons;

public class ContentImageView extends RelativeLayout
{
    /**
     * Callbacks for the outcome of setImageURL: onImageLoaded fires only for a response that
     * carries a bitmap, and onImageLoadFailed fires on a Volley error.
     */
    public interface ContentImageLoadListener
    {
        void onImageLoaded();

        void onImageLoadFailed();
    }

    View rootView;

    CustomNetworkImageView mainImage;

    ProgressBar loadingBar;

    ImageView playButton;

    ImageView avatarPlaceholder;

    ImageView photoPlaceholder;

    View tintView;

    /**
     * Optional and replaceable at any time; both callbacks check it for null before use.
     */
    private ContentImageLoadListener listener;

    /**
     * Container from the latest setImageURL call; it stays null until the first call, so
     * cancelImageRequest does nothing before then.
     */
    private ImageLoader.ImageContainer imageRequest;

    public void setOnEventListener(ContentImageLoadListener imageLoadedListener)
    {
        listener = imageLoadedListener;
    }

    public ContentImageView(Context context)
    {
        super(context);
        initViews(context);
    }

    protected void initViews(Context context)
    {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so rootView is this view itself.
        rootView = RelativeLayout.inflate(context, R.layout.view_contentimage, this);
        tintView = rootView.findViewById(R.id.tintImage);
        mainImage = (CustomNetworkImageView) rootView.findViewById(R.id.highlightimageimage);
        playButton = (ImageView) rootView.findViewById(R.id.playbutton);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.highlightloadingimage);
        loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        avatarPlaceholder = (ImageView) rootView.findViewById(R.id.avatar_placeholder);
        photoPlaceholder = (ImageView) rootView.findViewById(R.id.photo_placeholder);
    }

    public void showAvatarPlaceholder()
    {
        avatarPlaceholder.setVisibility(View.VISIBLE);
        // bringToFront moves the placeholder to the end of this layout's drawing order, so it is
        // drawn over the image and the other overlays.
        avatarPlaceholder.bringToFront();
        avatarPlaceholder.setImageDrawable(LayerIcons.avatarManIcon());
    }

    public void showPhotoPlaceholder()
    {
        photoPlaceholder.setVisibility(View.VISIBLE);
        photoPlaceholder.bringToFront();
        photoPlaceholder.setImageDrawable(LayerIcons.photoPlaceholderIcon());
    }

    public void hidePhotoPlaceholder()
    {
        // GONE rather than INVISIBLE, so the hidden placeholder also takes no layout space.
        photoPlaceholder.setVisibility(View.GONE);
    }

    public void showPlayButton()
    {
        playButton.setVisibility(View.VISIBLE);
        playButton.bringToFront();
        playButton.setImageDrawable(LayerIcons.playButtonIcon());
    }

    public void hidePlayButton()
    {
        playButton.setVisibility(View.GONE);
    }

    public void hideLoading()
    {
        loadingBar.setVisibility(View.GONE);
    }

    public void hideTint()
    {
        tintView.setVisibility(View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setBackgroundColorImage(int color)
    {
        mainImage.setBackgroundColor(color);
    }

    public void setImageDrawable(int id)
    {
        // Despite the name, this takes a drawable resource id and passes it to the network view as
        // its default image, not as a drawable to show.
        mainImage.setDefaultImageResId(id);
    }

    public void setImageEmpty()
    {
        // Both the shown bitmap and the stored local bitmap are cleared, so the next layout pass
        // of the inner view cannot put the old bitmap back.
        mainImage.setImageBitmap(null);
        mainImage.setLocalImageBitmap(null);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType)
    {
        mainImage.setScaleType(scaleType);
    }

    public void setImageURL(String url, final ImageView.ScaleType scaleType)
    {
        // Volley may call onResponse synchronously inside get(), before imageRequest has been
        // assigned.
        imageRequest = APIApplication.getInstance().getImageLoader()
                .get(url, new ImageLoader.ImageListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        loadingBar.setVisibility(View.GONE);
                        if (listener != null)
                        {
                            listener.onImageLoadFailed();
                        }
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
                    {
                        loadingBar.setVisibility(View.GONE);

                        // When the image is not cached, Volley calls onResponse at once with a
                        // null bitmap and calls it again with the bitmap after the download, so
                        // this check skips the first call.
                        if (response.getBitmap() != null)
                        {
                            // Show bitmap
                            mainImage.setLocalImageBitmap(response.getBitmap());
                            // Apply the requested scale type, if any
                            if (scaleType != null)
                            {
                                mainImage.setScaleType(scaleType);
                            }
                        }
                        // The listener is told "loaded" only once a real bitmap has arrived.
                        if (listener != null && response.getBitmap() != null)
                        {
                            listener.onImageLoaded();
                        }
                    }
                });
    }

    public void cancelImageRequest()
    {
        if (imageRequest == null)
        {
            return;
        }
        // Cancels only the most recent request; earlier containers are no longer held.
        imageRequest.cancelRequest();
    }

    public void reset()
    {
    }

    public void setImageURL(String url)
    {
        // Crops to fill by default, so the image covers the whole view.
        setImageURL(url, ImageView.ScaleType.CENTER_CROP);
    }

    public ContentImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public ContentImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }
}
