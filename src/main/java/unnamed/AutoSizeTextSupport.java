package unnamed;

import android.os.Build;

/**
 * Text views that can size their text automatically.
 */
public interface AutoSizeTextSupport {

  /**
   * True on API level 27 and higher.
   */
  boolean AUTO_SIZE_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;

  /**
   * Minimum, maximum and step size are all given in the same unit.
   */
  void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit);

  void setAutoSizeTextTypeWithDefaults(int autoSizeTextType);
}
