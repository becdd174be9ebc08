package api;

import f5.g_2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import coroutines.retrofit.Retrofit;

import ta.a_2;

public final class ApiServices {

    public ApiServices() { }

    public static final Lazy canaApi$delegate      = g_2.i(ApiServices.CanaApiProvider.INSTANCE);
    public static final Lazy calvaryApi$delegate   = g_2.i(ApiServices.CalvaryApiProvider.INSTANCE);
    public static final Lazy calvaryMirrorApi$delegate = g_2.i(ApiServices.CalvaryApiFactory.INSTANCE);
    public static final Lazy canaMirrorApi$delegate    = g_2.i(ApiServices.CanaApiFactory.INSTANCE);
    public static final ApiServices Companion = (ApiServices) null;

    public static final class CanaApiProvider extends Lambda implements Function0 {
        public static final ApiServices.CanaApiProvider INSTANCE = new ApiServices.CanaApiProvider();

        @Override
        public Object invoke() {
            Retrofit.Builder retrofitInstance = new Retrofit.Builder();
            retrofitInstance.baseUrl("https://primary.example/api/v1/");
            a_2 factory = a_2.c();
            retrofitInstance.converterFactories.add(factory);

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
            retrofitInstance.baseUrl("https://secondary.example/api/v1/");
            a_2 factory = a_2.c();
            retrofitInstance.converterFactories.add(factory);

            return (BackendApi) retrofitInstance.build().create(BackendApi.class);
        }

        public CalvaryApiProvider() {
            super(0);
        }
    }

    public static final class CanaApiFactory extends Lambda implements Function0 {
        public static final CanaApiFactory INSTANCE = new CanaApiFactory();

        @Override
        public Object invoke() {
            Retrofit.Builder retrofitInstance = new Retrofit.Builder();
            retrofitInstance.baseUrl("https://primary.example/api/v1/");
            a_2 factory = a_2.c();
            retrofitInstance.converterFactories.add(factory);
            return (BackendApi) retrofitInstance.build().create(BackendApi.class);
        }

        public CanaApiFactory() {
            super(0);
        }
    }

    public static final class CalvaryApiFactory extends Lambda implements Function0 {
        public static final CalvaryApiFactory INSTANCE = new CalvaryApiFactory();

        @Override
        public Object invoke() {
            Retrofit.Builder retrofitInstance = new Retrofit.Builder();
            retrofitInstance.baseUrl("https://secondary.example/api/v1/");
            a_2 factory = a_2.c();
            retrofitInstance.converterFactories.add(factory);
            return (BackendApi) retrofitInstance.build().create(BackendApi.class);
        }

        public CalvaryApiFactory() {
            super(0);
        }
    }
}
