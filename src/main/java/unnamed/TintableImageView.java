/*
 * Declares getter and setter pairs for an image view's tint ColorStateList and its PorterDuff
 * blend mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableImageView {
    public void setSupportImageTintList(ColorStateList tint);

    public ColorStateList getSupportImageTintList();

    public void setSupportImageTintMode(PorterDuff.Mode tintMode);

    public PorterDuff.Mode getSupportImageTintMode();
}
