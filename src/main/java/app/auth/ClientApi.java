/*
 * Base class for API clients that open their connection lazily. getClient waits once on the future
 * from connect and keeps the result, and call runs a callable's task through that connection.
 */
package app.auth;

import com.google.android.gms.common.api.a_2;
import java.util.concurrent.Future;
import tasks.ResultTask;

public abstract class ClientApi<T extends ClientOptions>
{
  public ApiConnection<T> client;
  
  public abstract Future<ApiConnection<T>> connect();
  
  public final <ResultT, A extends a_2.b_2> ResultTask<ResultT> call(ApiCallable<A, ResultT> callable)
  {
    ApiConnection<T> connection = getClient();
    return connection.api.execute(1, callable.apiCall());
  }
  
  public final ApiConnection<T> getClient()
  {
    // Locking on this makes concurrent first callers share one connection: later callers find
    // client already set and skip connect.
    synchronized (this)
    {
      if (client == null)
      {
        try
        {
          Future<ApiConnection<T>> future = connect();
          client = future.get();
        }
        catch (Exception exception)
        {
          // Any failure, including interruption, becomes an unchecked RuntimeException. A null
          // message is turned into the text "null" by String.valueOf.
          String message = String.valueOf(exception.getMessage());
          int length = message.length();
          if (length != 0)
          {
            message = "There was an error while initializing the connection to the GoogleApi: ".concat(message);
            throw new RuntimeException(message);
          }
          message = new String("There was an error while initializing the connection to the GoogleApi: ");
          throw new RuntimeException(message);
        }
      }
      return client;
    }
  }
}
