/*
 * Creates one shared Retrofit client on the first getInstance call and hands out implementations
 * of service interfaces from it, with Moshi decoding JSON bodies and RxJava adapting calls to
 * Observables.
 */
package cn.fennoto.service.feature.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * HTTP  入口
 */

public final class Http {

    /**
     * The API server; the setting cn.fennoto.service.baseurl points it elsewhere (the stand-in server).
     */
    public final String BASEURL = System.getProperty("cn.fennoto.service.baseurl", "https://api.example/");
    private Retrofit retrofit;

    private Http() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static Http getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized only when getInstance first reads it, and the JVM does
         * that once, so no locking is needed.
         */
        private static final Http INSTANCE = new Http();
    }

}
