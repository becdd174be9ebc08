package app.di;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background executors: one thread for disk work, a small pool for network calls, and
 * one thread for the data repository's own work.
 */
public final class AppExecutors {
    public final Executor diskIO = Executors.newSingleThreadExecutor();
    public final Executor networkIO = Executors.newFixedThreadPool(3);
    public final Executor executor = Executors.newSingleThreadExecutor();
}
