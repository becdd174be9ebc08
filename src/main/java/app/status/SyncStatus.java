package app.status;

/** How many server function calls are running (ServerImpl's summary). */
public final class SyncStatus {
    public final int pendingCalls;

    public SyncStatus(int pendingCalls) {
        this.pendingCalls = pendingCalls;
    }
}
