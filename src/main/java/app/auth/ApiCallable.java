package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

/**
 * Supplies a TaskCall for ClientApi.call to run, plus a string method key.
 */
public abstract interface ApiCallable<A extends Api.AnyClient, ResultT>
{
  public abstract TaskApiCall<A, ResultT> apiCall();
  
  public abstract String methodKey();
}
