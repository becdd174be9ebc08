package app.settings;

import java.util.concurrent.atomic.AtomicBoolean;

// Written for the build: the flag ContentChangeObserver sets when the observed content changes.
public final class ContentChangeState {
   public static final AtomicBoolean changed = new AtomicBoolean();
}
