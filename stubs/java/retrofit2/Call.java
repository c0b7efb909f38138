// Stand-in for retrofit2.Call (Retrofit 2 (com.squareup.retrofit2); a stand-in because the Zendesk SDK stand-ins make their HTTP calls themselves).
package retrofit2;

/**
 * One HTTP request, sent by enqueue.
 */
public interface Call<T> {

    /**
     * Sends the request in the background; the outcome reaches the callback on the main thread.
     */
    void enqueue(Callback<T> callback);
}
