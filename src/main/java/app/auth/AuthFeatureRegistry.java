/*
 * Lists the auth module's feature names with their version numbers, as a fixed three-entry array.
 */
package app.auth;

import features.FeatureVersion;

public final class AuthFeatureRegistry
{
  public static final FeatureVersion[] featureVersions = { new FeatureVersion("firebase_auth", 11L), new FeatureVersion("firebase_auth_aidl_migration", 1L), new FeatureVersion("firebase_auth_multi_factor_auth", 1L) };
}
