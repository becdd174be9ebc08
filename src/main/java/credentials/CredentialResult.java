/*
 * Result interface for credential calls that adds a credential on top of ApiResult.
 */
package credentials;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.credentials.Credential;

import com.google.android.gms.common.api.Result;

/**
 * 表示 API 回调的凭据中定义的基本结果接口。
 */
public interface CredentialResult extends Result {

  /**
   * May return null, so callers must check before using the credential.
   */
  @Nullable
  Credential getCredential();
}
