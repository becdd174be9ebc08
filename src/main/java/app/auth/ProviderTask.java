/*
 * Task with no result value that passes 0 to BaseApiTask and exposes a UserInfoParcel field.
 */
package app.auth;

import authinternal.TaskCallback;

public final class ProviderTask extends BaseApiTask<Void, TaskCallback> {
  public UserInfoParcel callbackHolder;

  protected ProviderTask() {
    super(0);
  }

}
