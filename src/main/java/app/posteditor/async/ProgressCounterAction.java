/*
 * Kotlin no-argument callback that adds one to a shared counter on each call and notifies the
 * owner's listener when the count equals the list size.
 */
package app.posteditor.async;

public final class ProgressCounterAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public ProgressCounterAction(kotlin.jvm.internal.Ref.IntRef counter, int listSize, PostEditorFragment owner)
    {
        super(0);

        // The IntRef is shared, so every action built with it adds to one total; e.g. with limit 3
        // the listener fires on the third call.
        this.counter = counter;
        this.limit = listSize;
        this.owner = owner;
    }

    @Override
    public kotlin.Unit invoke()
    {
        // Notifies the listener once the counter reaches the limit.
        if (++counter.element == limit) {
            var callback = owner.listener.get();

            if (callback != null) callback.onLoaded();
        }

        return kotlin.Unit.INSTANCE;
    }

    public final kotlin.jvm.internal.Ref.IntRef counter;

    public final int limit;

    public final PostEditorFragment owner;
}
