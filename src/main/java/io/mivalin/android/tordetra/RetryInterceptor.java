/*
 * Interceptor for the OkHttp client that sends the request again while the response is not
 * successful and returns the last response.
 */
package io.mivalin.android.tordetra;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InterruptedIOException;

@SuppressWarnings("ConstantConditions")
public final class RetryInterceptor implements Interceptor {
    // Repeats an unsuccessful request up to five more times, two seconds apart.
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request request = realChain.request();
        Response response = realChain.proceed(request);
        int retryCount;
        // Worst case is one first call plus five retries: six calls and ten seconds of sleep. An
        // interrupted sleep keeps the interrupt flag and ends the retries with an InterruptedIOException. The failed response is
        // closed before the next call, as OkHttp requires.
        for (retryCount = 0; !response.isSuccessful() && retryCount < 5; response = realChain.proceed(request)) {
            retryCount++;
            response.close();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        return response;
    }
}
