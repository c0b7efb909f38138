// Stand-in for retrofit2.Callback (Retrofit 2 (com.squareup.retrofit2); a stand-in because the Zendesk SDK stand-ins make their HTTP calls themselves).
package retrofit2;

/**
 * Receives the outcome of a Call: a response (successful or not), or a failure to get one.
 */
public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
