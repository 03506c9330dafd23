package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * A module that applies options to the Glide builder and registers components.
 */
@Deprecated
public interface LegacyGlideModule {
    /**
     * Options go on the builder, so they apply before the Glide instance exists.
     */
    public void applyOptions(Context context, GlideBuilder builder);
    /**
     * Gets the built instance; components registered here join its loading pipeline.
     */
    public void registerComponents(Context context, Glide glide, Registry registry);
}
