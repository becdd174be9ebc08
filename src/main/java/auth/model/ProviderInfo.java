/*
 * A minimal view of anything that can report a provider id, which may be null.
 */
package auth.model;

import androidx.annotation.Nullable;

public interface ProviderInfo {
    @Nullable
    public String getProviderId();
}
