/*
 * Volley request that parses a JSON reply into a caller-chosen class with Gson, then hands both
 * the raw text and the parsed object to a callback. parseNetworkResponse runs first: it decodes
 * the body with the header charset, patches it for some actions and stores the text in
 * responseBody. deliverResponse then reads that field, so the two steps share it. Headers come
 * from HeaderBuilder per action, form params from the constructor map, and every request gets the
 * same retry policy.
 */
package com.garrotor.android.core.serviceAPI;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest extends Request<Object> {
    /**
     * Target type handed to Gson; it is not used for ActionGetRssInfo.
     */
    private final Class<?> responseClass;
    private final ResponseCallback callback;
    private Map<String, String> params;
    private Context context;
    private ActionType action;
    public String responseBody;


    public GsonRequest(Context context, String url, Class<?> clazz, ResponseCallback callback, Response.ErrorListener listener, int method, Map<String, String> params, ActionType action) {
        super(method, url, listener);
        this.context = context;
        responseClass = clazz;
        this.callback = callback;
        this.params = params;
        this.action = action;
        Log.e("TAG", url);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        Gson gson = new Gson();
        Object object = new Object();
        try {
            responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("TAG", responseBody.toString());
            if (action == ActionType.ActionGetBrainTreeToken) {
                // the token arrives as a bare value; wrap it so it parses as an object
                responseBody = "{\"token\":" + responseBody + "}";
            }else if (action == ActionType.ActionGetIssue) {
                // Swaps an empty layout array for a null layout. Only the exact text with its
                // trailing comma matches, so an empty layout in last position stays as it is. The
                // key is left unquoted, which still parses because Gson's fromJson reads
                // leniently.
                responseBody = responseBody.replace("\"layout\":[],", "layout: null,");
            }

            // For RSS info the success result carries a bare Object, and only responseBody holds
            // the reply.
            if (action != ActionType.ActionGetRssInfo) {
                object = gson.fromJson(responseBody, responseClass);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Response.success(object,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object obj) {
        VolleyResponse response = new VolleyResponse();
        response.setRawResponse(responseBody);
        response.setData(obj);
        callback.onResponse(response);
    }

    /**
     * A failed register call still goes through the callback, as a VolleyResponse with no raw text
     * or data. Every other action goes to the error listener.
     */
    @Override
    public void deliverError(VolleyError error) {
        if(this.action == ActionType.ActionRegister){
            VolleyResponse response = new VolleyResponse();
            callback.onResponse(response);
        }else {
            super.deliverError(error);
        }
    }

    // The given policy is ignored; every request uses the same fixed timeout and retries.
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Volley adds timeout times multiplier after each try, so the three attempts wait 15 s, 30
        // s and 60 s.
        return super.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1f));
    }

    @Override
    public Map<String, String> getHeaders() {
        HeaderBuilder headerBuilder = new HeaderBuilder(context, action);
        Log.i("header", headerBuilder.buildHeaders().keySet().toString());
        return headerBuilder.buildHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        Log.i("param", params.keySet().toString());
        return params;
    }

    public interface ResponseCallback {
        void onResponse(VolleyResponse response);
    }
}
