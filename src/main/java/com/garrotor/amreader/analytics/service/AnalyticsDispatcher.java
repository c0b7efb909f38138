/*
 * Queues analytics event strings and hands them to a single background thread that posts them to
 * the configured endpoint. Callers must set the context, queue, config and endpoint before
 * enqueuing: enqueueEvent fails without a context, and dispatchNext reads the queue field
 * directly. Setting the endpoint also builds the TLS context that each upload uses. Every enqueue
 * calls dispatchNext, which submits a new EventUploader only when no earlier upload is still
 * pending.
 */
package com.garrotor.amreader.analytics.service;

import android.content.Context;
import android.util.Log;

import com.garrotor.amreader.analytics.AnalyticsManager;
import com.garrotor.amreader.analytics.config.AnalyticsConfig;
import com.garrotor.amreader.analytics.ssl.CustomTrustManager;
import com.garrotor.amreader.analytics.events.AnalyticsStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class AnalyticsDispatcher {
    private AnalyticsStore queue;

    private Context context;
    private String endpoint;
    private String token;

    private AnalyticsConfig config;

    private SSLContext sslContext;

    private ExecutorService executor;
    /**
     * Handle of the last submitted upload; dispatchNext submits another only when this is null or
     * done.
     */
    private Future<?> pendingSend;

    public String getToken() {
        return token ;
    }

    public void setToken( String token)
    {
        this.token = token ;
    }

    public AnalyticsDispatcher() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Reads AnalyticsManager.tokens at call time, so tokens must be set before the endpoint for
     * the custom trust manager to apply; with null tokens, sslContext is null and uploads keep the
     * connection's default socket factory.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        if(null == AnalyticsManager.tokens)
        {
            sslContext = null;
        }else {

            try {
                TrustManager[] customTrustManagers = new TrustManager[]{new CustomTrustManager(AnalyticsManager.tokens)};

                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, customTrustManagers, null);
            } catch (Exception e) {
                // Any failure while building the TLS context reaches the caller as an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
        }
    }

    public void setQueue(AnalyticsStore queue) {
        this.queue = queue;
    }

    public AnalyticsConfig getConfig() {
        return config;
    }

    public void setConfig(AnalyticsConfig config) {
        this.config = config;
    }

    public void requireContext() {
        if (context == null) {
            throw new IllegalStateException("context has not been set");
        }
    }


    public void ensureReady() {
        requireContext();
    }

    public void enqueueEvent(String data) {
        requireContext();

        String json = data.toString();

        Log.d("AMAnalytics", json);

        // The event is stored before dispatch because the uploader reads its work from the queue,
        // not from this call.
        queue.addConnection(json);

        onEventQueued(json, null);
    }

    public void onEventQueued(String json, String id) {
        dispatchNext();
    }

    public void ensureExecutor() {
        if (executor == null) {
            // Created lazily on the first dispatch; one thread means uploads run one after
            // another.
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void dispatchNext() {
        // While an upload is still running, nothing new is submitted; the running one re-reads the
        // queue after each successful send.
        if (!queue.isConnectionsEmpty() && ( (pendingSend == null) || (pendingSend.isDone())) ) {
            ensureExecutor();

            pendingSend = executor.submit(new EventUploader(endpoint, queue, config, sslContext));
        }
    }
}
