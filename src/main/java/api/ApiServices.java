/*
 * Supplies four lazily created BackendApi clients built with Retrofit and Gson. Each public Lazy
 * field wraps a singleton Function0 whose invoke builds a Retrofit instance with a base URL passed
 * through ServerAddresses.of and a Gson converter, then asks Retrofit for a BackendApi
 * implementation. Kotlin's lazy uses synchronized mode by default, so each builder runs once, on
 * the first read of that delegate's value, and the client is cached after that. CanaApiProvider
 * and CanaApiFactory pass the same address string, and so do the two Calvary classes, so each pair
 * gives two separate but equally configured clients.
 */
package api;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServices {

    public ApiServices() { }

    /**
     * Reading these fields builds nothing. Only a call to getValue on a delegate runs its
     * provider.
     */
    public static final Lazy canaApi$delegate      = LazyKt.lazy(ApiServices.CanaApiProvider.INSTANCE);
    public static final Lazy calvaryApi$delegate   = LazyKt.lazy(ApiServices.CalvaryApiProvider.INSTANCE);
    public static final Lazy calvaryMirrorApi$delegate = LazyKt.lazy(ApiServices.CalvaryApiFactory.INSTANCE);
    public static final Lazy canaMirrorApi$delegate    = LazyKt.lazy(ApiServices.CanaApiFactory.INSTANCE);
    public static final ApiServices Companion = (ApiServices) null;

    /**
     * super(0) declares an arity of zero for Kotlin's Lambda base, which matches Function0.
     */
    public static final class CanaApiProvider extends Lambda implements Function0 {
        public static final ApiServices.CanaApiProvider INSTANCE = new ApiServices.CanaApiProvider();

        @Override
        public Object invoke() {
            Retrofit.Builder retrofitInstance = new Retrofit.Builder();
            // Retrofit requires the base URL to end in '/' and throws IllegalArgumentException
            // otherwise. The relative paths in BackendApi, such as "analytics", are resolved
            // against this URL.
            retrofitInstance.baseUrl(ServerAddresses.of("https://primary.example/api/v1/"));
            GsonConverterFactory factory = GsonConverterFactory.create();
            retrofitInstance.addConverterFactory(factory);

            // create returns a dynamic proxy. The cast only narrows the static type, because
            // invoke must return Object.
            return (BackendApi) retrofitInstance.build().create(BackendApi.class);
        }

        public CanaApiProvider() {
            super(0);
        }
    }

    public static final class CalvaryApiProvider extends Lambda implements Function0 {
        public static final ApiServices.CalvaryApiProvider INSTANCE = new ApiServices.CalvaryApiProvider();

        @Override
        public Object invoke() {
            Retrofit.Builder retrofitInstance = new Retrofit.Builder();
            retrofitInstance.baseUrl(ServerAddresses.of("https://secondary.example/api/v1/"));
            GsonConverterFactory factory = GsonConverterFactory.create();
            retrofitInstance.addConverterFactory(factory);

            return (BackendApi) retrofitInstance.build().create(BackendApi.class);
        }

        public CalvaryApiProvider() {
            super(0);
        }
    }

    /**
     * Same builder steps as CanaApiProvider with the same address, but a separate instance, so
     * this delegate holds its own Retrofit and client.
     */
    public static final class CanaApiFactory extends Lambda implements Function0 {
        public static final CanaApiFactory INSTANCE = new CanaApiFactory();

        @Override
        public Object invoke() {
            Retrofit.Builder retrofitInstance = new Retrofit.Builder();
            retrofitInstance.baseUrl(ServerAddresses.of("https://primary.example/api/v1/"));
            GsonConverterFactory factory = GsonConverterFactory.create();
            retrofitInstance.addConverterFactory(factory);
            return (BackendApi) retrofitInstance.build().create(BackendApi.class);
        }

        public CanaApiFactory() {
            super(0);
        }
    }

    /**
     * Mirrors CalvaryApiProvider step for step and backs the calvaryMirrorApi delegate.
     */
    public static final class CalvaryApiFactory extends Lambda implements Function0 {
        public static final CalvaryApiFactory INSTANCE = new CalvaryApiFactory();

        @Override
        public Object invoke() {
            Retrofit.Builder retrofitInstance = new Retrofit.Builder();
            retrofitInstance.baseUrl(ServerAddresses.of("https://secondary.example/api/v1/"));
            GsonConverterFactory factory = GsonConverterFactory.create();
            retrofitInstance.addConverterFactory(factory);
            return (BackendApi) retrofitInstance.build().create(BackendApi.class);
        }

        public CalvaryApiFactory() {
            super(0);
        }
    }
}
