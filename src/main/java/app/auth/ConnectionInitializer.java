/*
 * Starts the API connection in the background and turns account data into AuthUser objects. The
 * constructor launches the connection at once, and ClientApi.getClient later blocks on that same
 * future.
 */
package app.auth;

import android.content.Context;
import com.google.android.gms.internal.firebase_auth_api.h4_2;
import com.google.android.gms.internal.firebase_auth_api.r4_2;
import core.AppInstance;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;
import mfa.FactorConverter;
import user.AuthUser;
import user.ProviderEntry;
import user.SignInTimes;

public final class ConnectionInitializer
  extends ClientApi<r4_2>
{
  public final r4_2 apiKey;
  public final Context context;
  public final Future<ApiConnection<r4_2>> connectionFuture;
  
  public ConnectionInitializer(Context context, r4_2 apiKey)
  {
    this.context = context;
    this.apiKey = apiKey;
    // connect runs here while connectionFuture is still null, so it builds and submits a new task.
    // Every later call returns this stored future.
    connectionFuture = connect();
  }
  
  public static AuthUser buildFirebaseUser(AppInstance app, AccountInfo account)
  {
    Objects.requireNonNull(app, "null reference");
    Objects.requireNonNull(account, "null reference");
    ArrayList providers = new ArrayList<>();
    // The first entry always describes the account itself under "firebase". Provider entries
    // follow in list order, and a null or empty provider list leaves only this one.
    providers.add(new ProviderEntry(account, "firebase"));
    List<ProviderUserInfo> userInfos = account.profile.providers;
    int i;
    if ((userInfos != null) && (!userInfos.isEmpty()))
    {
      i = 0;
      while (i < userInfos.size())
      {
        providers.add(new ProviderEntry(userInfos.get(i)));
        i += 1;
      }
    }
    AuthUser user = new AuthUser(app, providers);
    user.metadata = new SignInTimes(account.lastLoginAt, account.createdAt);
    user.anonymous = account.anonymous;
    user.tenantId = account.tenantId;
    user.setFactors(FactorConverter.toFactors(account.mfaInfo));
    return user;
  }
  
  @Override
  public final Future<ApiConnection<r4_2>> connect()
  {
    Future<ApiConnection<r4_2>> future = connectionFuture;
    if (future != null) {
      return future;
    }
    Context localContext = context;
    r4_2 options = apiKey;
    h4_2 task = new h4_2(options, localContext);
    // Each fresh connection task gets its own two-thread pool from the shared provider.
    return ExecutorProvider.shared.newPool(2).submit(task);
  }
}
