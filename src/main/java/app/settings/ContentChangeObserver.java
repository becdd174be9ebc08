/*
 * Sets the shared ContentChangeState.changed flag to true on every content change notification,
 * whatever the value of selfChange.
 */
package app.settings;

import android.database.ContentObserver;

public final class ContentChangeObserver extends ContentObserver {
   public ContentChangeObserver() {
      super(null);
   }

   @Override
   public final void onChange(boolean selfChange) {
      ContentChangeState.changed.set(true);
   }
}
