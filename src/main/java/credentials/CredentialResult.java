/*
 * Result interface for credential calls that adds a credential on top of ApiResult.
 */
package credentials;

import androidx.annotation.RecentlyNullable;

import com.google.android.gms.auth.api.credentials.Credential;

import results.ApiResult;

/**
 * 表示 API 回调的凭据中定义的基本结果接口。
 */
public interface CredentialResult extends ApiResult {

  /**
   * May return null, so callers must check before using the credential.
   */
  @RecentlyNullable
  Credential getCredential();
}
