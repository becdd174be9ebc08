/*
 * Lists the auth module's feature names with their version numbers, as a fixed three-entry array.
 */
package app.auth;

import com.google.android.gms.common.Feature;

public final class AuthFeatureRegistry
{
  public static final Feature[] featureVersions = { new Feature("firebase_auth", 11L), new Feature("firebase_auth_aidl_migration", 1L), new Feature("firebase_auth_multi_factor_auth", 1L) };
}
