/*
 * Interceptor for the c0_2 client that sends the request again while the response's c() is false
 * and returns the last response.
 */
package io.mivalin.android.tordetra;

import da.e0_2;
import da.i0_2;
import da.z_2;

import ia.g_2;

import java.io.IOException;

@SuppressWarnings("ConstantConditions")
public final class RetryInterceptor implements z_2 {
    // Repeats an unsuccessful request up to five more times, two seconds apart.
    @Override
    public i0_2 a(z_2.a_2 chain) throws IOException {
        g_2 realChain = (g_2) chain;
        e0_2 request = realChain.f;
        i0_2 response = realChain.b(request);
        int retryCount;
        // Worst case is one first call plus five retries: six calls and ten seconds of sleep. An
        // interrupted sleep is only printed and the retry still happens.
        for (retryCount = 0; !response.c() && retryCount < 5; response = realChain.b(request)) {
            retryCount++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
