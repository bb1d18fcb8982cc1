package org.evmebex.mobil.connector;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.evmebex.mobil.AppController;
import org.evmebex.mobil.helper.TokenManager;
import org.evmebex.mobil.pref.Const;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client: Gson bodies, the app's HTTP cache, the bearer token on every request
 * that carries no Authorization of its own, and the token manager told of a 401.
 */
public class ConnectorClient {

    public static Retrofit getClient(final TokenManager tokenManager, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(AppController.getInstance().getCahe())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // authLogin sends its own Basic credentials, which stay as they are.
                        if (AppController.getToken() != null && request.header("Authorization") == null) {
                            request = request.newBuilder()
                                    .header("Authorization", Const.BEARER_AUTH + AppController.getToken())
                                    .build();
                        }
                        Response response = chain.proceed(request);
                        if (response.code() == 401) {
                            // The token managers start activities and finish screens, so they run
                            // on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    tokenManager.clearToken();
                                    tokenManager.unauthorizedToken();
                                }
                            });
                        }
                        return response;
                    }
                })
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
