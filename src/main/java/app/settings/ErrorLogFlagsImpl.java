/*
 * Reads two boolean Phenotype flags from the measurement namespace and reports them through
 * ErrorLogFlags. The flags are created once, when the class loads.
 */
package app.settings;

public final class ErrorLogFlagsImpl implements ErrorLogFlags {
   public static final PhenotypeFlag<Boolean> frontendErrorLogFlag;
   public static final PhenotypeFlag<Boolean> uploadErrorLogFlag;

   static {
      FlagFactory factory = new FlagFactory(PhenotypeConfig.forPackage("com.google.android.gms.measurement"));
      // Defaults to false, so frontend logging stays off unless the flag is set.
      frontendErrorLogFlag = factory.booleanFlag("measurement.frontend.directly_maybe_log_error_events", false);
      // Defaults to true, so upload logging stays on unless the flag is turned off.
      uploadErrorLogFlag = factory.booleanFlag("measurement.upload.directly_maybe_log_error_events", true);
      factory.longFlag("measurement.id.frontend.directly_maybe_log_error_events", 0L);
   }

   @Override
   public final boolean isFrontendErrorLogEnabled() {
      // The flag value is read again on every call and unboxed, so nothing is cached here.
      return frontendErrorLogFlag.getValue().booleanValue();
   }

   @Override
   public final boolean isUploadErrorLogEnabled() {
      return uploadErrorLogFlag.getValue().booleanValue();
   }
}
