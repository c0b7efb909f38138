/*
 * Drains an AnalyticsStore by POSTing each queued JSON string to one URL and removing an entry
 * only after a 2xx reply. Each pass sends the first entry that getConnections returns, then reads
 * the queue again. The first failed response or exception ends the run and leaves that entry
 * queued, to be retried when a later dispatch starts a new run. When an SSLContext is given, it
 * supplies the socket factory for HTTPS connections.
 */
package com.garrotor.amreader.analytics.service;

import android.util.Log;

import com.garrotor.amreader.analytics.config.AnalyticsConfig;
import com.garrotor.amreader.analytics.events.AnalyticsStore;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class EventUploader implements Runnable {

    private final String url;
    private final AnalyticsStore queue;
    private final AnalyticsConfig config;
    private final SSLContext sslContext;

    EventUploader(String url, AnalyticsStore queue, AnalyticsConfig config, SSLContext sslContext) {
        this.url = url;
        this.queue = queue;
        this.config = config;
        this.sslContext = sslContext;
        // On API levels below 8, HTTP keep-alive is turned off for the whole process through a
        // system property.
        if (android.os.Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * All request properties are set before getOutputStream, because that call opens the
     * connection and later property changes are not allowed; the caller reads the response.
     */
    URLConnection postJson(String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (sslContext != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Connect and read each wait up to 60 seconds, so a stalled server can hold the single
        // worker thread that long per phase.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches ( false ) ;
        connection.setDoInput(true);
        connection.setRequestProperty("User-Agent","Mozilla/5.0 ( compatible ) ");
        connection.setRequestProperty("Accept","*/*");

        OutputStream out_stream = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(out_stream, "utf-8"));
        writer.write(json);
        writer.flush();
        writer.close();
        out_stream.close();
        return connection;
    }

    @Override
    public void run() {
        String json;
        String[] connections;
        // Send queued events one by one until the queue is empty or a send fails
        while ( (null != (connections = queue.getConnections())) && (0 != connections.length) ) {
            // The loop only moves on because a successful send removes this entry; a failure
            // breaks out instead of retrying it in a tight loop.
            json = connections[0] ;

            try {
                URLConnection url_connection = postJson(json);
                // The request was already sent when the body was written, so this connect call has
                // no further effect.
                url_connection.connect();

                boolean good_response = false;
                // For status 400 and above, getInputStream throws, so such replies usually end in
                // the catch block rather than at the status check below.
                BufferedInputStream b_in = new BufferedInputStream(url_connection.getInputStream());
                ByteArrayOutputStream response_bytes = new ByteArrayOutputStream(256);

                int inchar;
                while ((inchar = b_in.read()) != (-1)) {
                    response_bytes.write(inchar);
                }
                if (url_connection instanceof HttpURLConnection) {
                    HttpURLConnection huc = (HttpURLConnection) url_connection;
                    int responseCode = huc.getResponseCode();
                    // Any 2xx counts as success, for example 200 or 204; 304 or 500 does not.
                    good_response = 200 <= responseCode && 300 > responseCode;
                    if (!good_response) {
                        Log.w("AMAnalytics", "HTTP error response code was " + responseCode + " from submitting event mData: " + json);
                    }
                }
                if (!good_response)
                    Log.w("AMAnalytics", "Response from server did not report success, it was: " + response_bytes.toString("UTF-8"));

                if ( good_response) {
                    Log.d("AMAnalytics", "Send data successfully ->" + json);
                    // Removed by value, so exactly the entry just sent is dropped.
                    queue.removeConnection(connections[0]) ;
                    // Waits 10 seconds on the worker thread after each successful send before the
                    // next one.
                    Thread.sleep(10000);
                    b_in.close();
                    ((HttpURLConnection) url_connection).disconnect();
                } else {
                    // The failed entry stays queued; the next dispatchNext call starts a fresh
                    // run.
                    break;
                }
            } catch (Exception e) {
                Log.w("AMAnalytics", "Got exception while trying to submit event mData: " + json, e);
                // Exceptions, including error-status replies and timeouts, end the run the same
                // way a bad status does.
                break;
            }
        }
    }
}
