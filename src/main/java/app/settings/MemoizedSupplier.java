/*
 * Holds one shared provider, built by passing a ValueFactory to a1_2 and the result to
 * Interop.memoize; get returns what that supplier yields, cast to ConfigValue.
 */
package app.settings;

@SuppressWarnings({"unchecked","rawtypes"})
public final class MemoizedSupplier implements Provider {

    public final Provider<ConfigValue> supplier;

    public MemoizedSupplier() {
        supplier = Interop.memoize(new com.google.android.gms.internal.measurement.a1_2(new ValueFactory()));
    }

    @Override
    public final Object get() {
        return (ConfigValue) supplier.get();
    }

    public static final MemoizedSupplier INSTANCE = new MemoizedSupplier();

}
