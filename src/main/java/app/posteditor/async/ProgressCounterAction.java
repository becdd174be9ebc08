package app.posteditor.async;

public final class ProgressCounterAction extends m9.i_2 implements l9.a_2 {
    public ProgressCounterAction(m9.n_2 counter, int listSize, PostEditorFragment owner)
    {
        super(0);

        this.counter = counter;
        this.limit = listSize;
        this.owner = owner;
    }

    @Override
    public Object c()
    {
        // Notifies the listener once the counter reaches the limit.
        if (++counter.p == limit) {
            var callback = owner.listener.get();

            if (callback != null) callback.onLoaded();
        }

        return c9.j_2.a;
    }

    public final m9.n_2 counter;

    public final int limit;

    public final PostEditorFragment owner;
}
