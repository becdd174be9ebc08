package app.auth;

import com.google.android.gms.common.api.a_2;
import taskapi.TaskCall;

/**
 * Supplies a TaskCall for ClientApi.call to run, plus a string method key.
 */
public abstract interface ApiCallable<A extends a_2.b_2, ResultT>
{
  public abstract TaskCall<A, ResultT> apiCall();
  
  public abstract String methodKey();
}
