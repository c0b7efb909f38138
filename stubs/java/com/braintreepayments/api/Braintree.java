// Stand-in for com.braintreepayments.api.Braintree (Braintree Android SDK v1; payments stay a
// stand-in). It never contacts Braintree, so tokenizing a card produces no payment method nonce
// and no card is charged. Only a test's own call to nonceForTest makes it hand out a nonce.
package com.braintreepayments.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.models.CardBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the Braintree gateway for one client token; results reach the added listeners on the
 * main thread.
 */
public class Braintree {

    /**
     * Receives the nonce of a tokenized payment method.
     */
    public interface PaymentMethodNonceListener {
        void onPaymentMethodNonce(String nonce);
    }

    /** The nonce a test set with nonceForTest; null while no test did. */
    private static String testNonce;

    private final List<PaymentMethodNonceListener> nonceListeners = new ArrayList<>();

    private Braintree() {
    }

    /**
     * Returns a client for the client token.
     */
    public static Braintree getInstance(Context context, String clientToken) {
        // Context and clientToken are ignored here; the real SDK reads the client token to reach
        // the gateway.
        return new Braintree();
    }

    /**
     * Adds a listener; only PaymentMethodNonceListeners receive anything here.
     */
    public <T> void addListener(T listener) {
        if (listener instanceof PaymentMethodNonceListener) {
            nonceListeners.add((PaymentMethodNonceListener) listener);
        }
    }

    /**
     * Tokenizes the card. Without a gateway there is no nonce, so the listeners hear nothing,
     * unless a test set one with nonceForTest.
     */
    public void tokenize(CardBuilder cardBuilder) {
        final String nonce = testNonce;
        if (nonce == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (PaymentMethodNonceListener listener : nonceListeners) {
                    listener.onPaymentMethodNonce(nonce);
                }
            }
        });
    }

    /**
     * Test hook, never called by the app: makes every later tokenize hand this nonce to the
     * nonce listeners; null makes tokenize produce no nonce again.
     */
    public static void nonceForTest(String nonce) {
        testNonce = nonce;
    }
}
