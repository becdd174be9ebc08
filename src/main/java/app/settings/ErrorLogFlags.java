/*
 * Reports whether error events are logged directly from the frontend and from upload.
 */
package app.settings;

public interface ErrorLogFlags {
   boolean isFrontendErrorLogEnabled();

   boolean isUploadErrorLogEnabled();
}
