/*
 * Builds one shared Retrofit APIService on first use and hands out the same instance afterwards;
 * every screen reaches the server through getInstance().getAPIService(). The OkHttp client waits
 * up to 15 seconds to connect and 30 seconds to read or write.
 */
package com.garderio.repairmerchant.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. The server address is a setting (system property
 * "repairmerchant.host"), so runs and tests point it at the server on this machine.
 */
public class APIClient {

    /**
     * Read once when the class loads, so changing the property later has no effect; the default is
     * used when the property is unset.
     */
    public static final String HOST = System.getProperty("repairmerchant.host", "http://127.0.0.1:8090");

    /**
     * AES key of the captcha payloads (see AesUtil); the server decrypts them with the same key.
     */
    public static final String PASS = "gRm7Kq2VxT9pLw4Z";

    private static APIClient instance;

    private final APIService apiService;

    private APIClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The trailing slash lets the relative paths in APIService, such as app/version, resolve
        // beneath HOST.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HOST + "/")
                .client(client)
                // answers come back on the main thread, as the screens expect
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Created once here; the same service object is then shared by every caller.
        apiService = retrofit.create(APIService.class);
    }

    /**
     * Synchronized so that two threads calling this at the same moment for the first time cannot
     * build two clients.
     */
    public static synchronized APIClient getInstance() {
        if (instance == null) {
            instance = new APIClient();
        }
        return instance;
    }

    public APIService getAPIService() {
        return apiService;
    }
}
