/*
 * ContentObserver that, on any change notification and whatever selfChange says, sets the shared
 * SettingsCache.stale flag to true.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

final class AnimationScaleObserver extends ContentObserver {
   AnimationScaleObserver(Handler handler) {
      super(null);
   }

   @Override
   public final void onChange(boolean selfChange) {
      SettingsCache.stale.set(true);
   }
}
