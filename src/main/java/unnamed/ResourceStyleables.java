/*
 * Styleable attribute-id arrays for two views, each paired with index constants into its array.
 * For example, LoadingImageView_imageAspectRatio (1) selects the second entry of LoadingImageView.
 */
package unnamed;

public final class ResourceStyleables {
   public static final int[] LoadingImageView = new int[]{2130968750, 2130968977, 2130968978};
   public static final int LoadingImageView_circleCrop = 0;
   public static final int LoadingImageView_imageAspectRatio = 1;
   public static final int LoadingImageView_imageAspectRatioAdjust = 2;
   public static final int[] SignInButton = new int[]{2130968691, 2130968779, 2130969268};
   public static final int SignInButton_buttonSize = 0;
   public static final int SignInButton_colorScheme = 1;
   public static final int SignInButton_scopeUris = 2;
}
