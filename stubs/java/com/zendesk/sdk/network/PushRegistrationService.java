// Stand-in for com.zendesk.sdk.network.PushRegistrationService (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central). The SDK declares it as a
// Retrofit interface; here it makes its HTTP calls itself, with HttpURLConnection and Gson.
package com.zendesk.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zendesk.sdk.model.push.PushRegistrationRequestWrapper;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The push device endpoints of the Zendesk API of one account.
 */
public class PushRegistrationService {

    private static final String DEVICES_PATH = "/api/mobile/push_notification_devices";

    private final String zendeskUrl;
    private final Gson gson = new Gson();

    /**
     * @param zendeskUrl the account's Zendesk address, e.g. https://example.zendesk.com
     */
    public PushRegistrationService(String zendeskUrl) {
        this.zendeskUrl = zendeskUrl;
    }

    /**
     * POSTs the device to push_notification_devices.json.
     */
    public Call<PushRegistrationResponseWrapper> registerDevice(String authorizationHeader,
                                                                PushRegistrationRequestWrapper body) {
        return new HttpCall<>("POST", zendeskUrl + DEVICES_PATH + ".json", authorizationHeader,
                gson.toJson(body), PushRegistrationResponseWrapper.class);
    }

    /**
     * DELETEs the device from push_notification_devices/&lt;identifier&gt;.json.
     */
    public Call<Void> unregisterDevice(String authorizationHeader, String identifier) {
        try {
            // URLEncoder form-encodes, so a space becomes + here rather than the %20 that a
            // Retrofit path parameter gives.
            return new HttpCall<>("DELETE", zendeskUrl + DEVICES_PATH + "/" + URLEncoder.encode(identifier, "UTF-8")
                    + ".json", authorizationHeader, null, Void.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request, sent on a thread of its own; the outcome is handed over on the main thread. */
    private final class HttpCall<T> implements Call<T> {

        private final String method;
        private final String url;
        private final String authorizationHeader;
        private final String body;
        private final Class<T> responseType;

        HttpCall(String method, String url, String authorizationHeader, String body, Class<T> responseType) {
            this.method = method;
            this.url = url;
            this.authorizationHeader = authorizationHeader;
            this.body = body;
            this.responseType = responseType;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            // Every enqueue sends a fresh request on a new thread, whereas a Retrofit call runs
            // only once and throws on a second enqueue.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Response<T> response = null;
                    IOException failure = null;
                    try {
                        response = execute();
                    } catch (IOException e) {
                        failure = e;
                    }
                    deliver(callback, response, failure);
                }
            }, "zendesk-push-registration").start();
        }

        private Response<T> execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setRequestProperty("Authorization", authorizationHeader);
                connection.setRequestProperty("Accept", "application/json");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    return Response.error(code, connection.getResponseMessage());
                }
                String json = read(connection.getInputStream());
                T result = responseType == Void.class || json.isEmpty() ? null : gson.fromJson(json, responseType);
                return Response.success(code, connection.getResponseMessage(), result);
            } finally {
                connection.disconnect();
            }
        }

        private void deliver(final Callback<T> callback, final Response<T> response, final IOException failure) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.onFailure(HttpCall.this, failure);
                    } else {
                        callback.onResponse(HttpCall.this, response);
                    }
                }
            });
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
