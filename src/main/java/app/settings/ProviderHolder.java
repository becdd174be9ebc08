/*
 * Holds the single shared provider of ExtendedFlags. An ExtendedFlagsSupplier is wrapped in a1_2
 * and then passed through CommonUtils.memoize, and every get call goes to that result.
 */
package app.settings;

public final class ProviderHolder implements Provider<ExtendedFlags> {
   public static final ProviderHolder instance = new ProviderHolder();

   public final Provider<ExtendedFlags> provider;

   public ProviderHolder() {
      ExtendedFlagsSupplier supplier = new ExtendedFlagsSupplier();
      com.google.android.gms.internal.measurement.a1_2 wrapped = new com.google.android.gms.internal.measurement.a1_2<>(supplier);
      this.provider = CommonUtils.memoize(wrapped);
   }

   /**
    * Makes the provider produce its flags and reads isFirstEnabled once, discarding the value; it
    * always returns true.
    */
   public static boolean ensureInitialized() {
      instance.get().isFirstEnabled();
      return true;
   }

   @Override
   public final ExtendedFlags get() {
      return this.provider.get();
   }
}
