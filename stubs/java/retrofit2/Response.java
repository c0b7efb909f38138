// Stand-in for retrofit2.Response (Retrofit 2 (com.squareup.retrofit2); a stand-in because the Zendesk SDK stand-ins make their HTTP calls themselves).
package retrofit2;

/**
 * An HTTP response: its status and, when successful, its body.
 */
public final class Response<T> {

    private final int code;
    private final String message;
    private final T body;

    private Response(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public static <T> Response<T> success(int code, String message, T body) {
        return new Response<>(code, message, body);
    }

    public static <T> Response<T> error(int code, String message) {
        // Any code is taken here; Retrofit's Response.error throws for a code below 400.
        return new Response<>(code, message, null);
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }
}
