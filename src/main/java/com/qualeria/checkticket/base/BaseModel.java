package com.qualeria.checkticket.base;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A model posts one request through Retrofit and hands back its answer as a Flowable. TAG tells
 * the answers apart in BaseMvcActivity.loadDataSuccess.
 */
public class BaseModel {

    public String TAG;

    protected NetworkManager networkManager = NetworkManager.instance;

    public static class NetworkManager {
        static final NetworkManager instance = new NetworkManager();
        private final OkHttpClient client = new OkHttpClient();

        /**
         * A Retrofit for the server at baseUrl, answering in Gson-read beans through RxJava2.
         */
        public Retrofit getRetrofit(String baseUrl) {
            return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }
}
